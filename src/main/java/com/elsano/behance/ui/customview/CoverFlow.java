/*
 * Draws each child of a Gallery through a per-child 3D camera matrix computed in
 * getChildStaticTransformation, which the constructor turns on. When reflection is enabled,
 * drawChild then draws the same child a second time, flipped about its bottom edge and faded. The
 * fetcher and URL setters only store their values.
 */
package com.elsano.behance.ui.customview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.elsano.behance.util.ImageFetcher;

import java.util.ArrayList;

/**
 * A Gallery whose items turn and shrink away from its centre, optionally drawing each item's
 * reflection under it.
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {
	/**
	 * Degrees of turn for a child one full child width or more off centre.
	 */
	private static final int MAX_ROTATION = 60;
	/**
	 * Camera depth added at the same distance, which pushes off-centre children back so they look
	 * smaller.
	 */
	private static final int MAX_ZOOM = 120;
	/**
	 * Opacity of the reflection layer, out of 255.
	 */
	private static final int REFLECTION_ALPHA = 80;

	private final Camera mCamera = new Camera();
	private boolean mWithReflection = false;
	private ImageFetcher mImageFetcher;
	private ArrayList<String> mImageUrlsArray;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Gallery calls getChildStaticTransformation only when static transformations are enabled.
		setStaticTransformationsEnabled(true);
	}

	public void setWithReflection(boolean withReflection) {
		mWithReflection = withReflection;
	}

	public void setmImageFetcher(ImageFetcher imageFetcher) {
		mImageFetcher = imageFetcher;
	}

	public void setmImageUrlsArray(ArrayList<String> imageUrlsArray) {
		mImageUrlsArray = imageUrlsArray;
	}

	/**
	 * Turns the child by how far its centre is from the gallery's, up to one child width.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// Distance from the gallery's centre in child widths. With a gallery 1000 wide and a child
		// 200 wide at left 500, the child's centre is 600, so the offset is (600 - 500) / 200 =
		// 0.5, which gives a turn of -30 degrees and a depth of 60. Math.max(1, ...) keeps a
		// zero-width child from dividing by zero.
		float offset = (child.getLeft() + child.getWidth() / 2f - getWidth() / 2f)
				/ Math.max(1, child.getWidth());
		// Clamped to [-1, 1], so children further out keep the full 60-degree turn and 120 depth
		// instead of growing past them.
		offset = Math.max(-1f, Math.min(1f, offset));

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		// save and restore keep each child's rotation and translation from adding up on the shared
		// camera.
		mCamera.save();
		mCamera.translate(0, 0, Math.abs(offset) * MAX_ZOOM);
		mCamera.rotateY(-offset * MAX_ROTATION);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Moving the origin to the child's centre before the camera matrix, and back after it,
		// makes the turn happen about the child's centre rather than its top-left corner.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (mWithReflection) {
			// The copy is drawn into a layer composited at REFLECTION_ALPHA. The canvas is
			// mirrored vertically about the child's bottom edge, so the copy appears upside down
			// just below the child.
			int saveCount = canvas.saveLayerAlpha(null, REFLECTION_ALPHA);
			canvas.scale(1, -1, 0, child.getBottom());
			super.drawChild(canvas, child, drawingTime);
			canvas.restoreToCount(saveCount);
		}
		// The result of the first, normal draw is what the Gallery gets back.
		return result;
	}
}
