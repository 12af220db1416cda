package com.elsano.behance.ui;

import android.graphics.Canvas;

import com.elsano.behance.R;
import com.elsano.behance.ui.customview.SlidingMenu;

/**
 * The launcher: the main screen, whose menu zooms in as it opens.
 */
public class CustomZoomAnimation extends CustomAnimationActivity {

	public CustomZoomAnimation() {
		super(R.string.app_name, new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
	}
}
