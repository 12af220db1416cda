package com.elsano.behance.ui.customview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elsano.behance.R;

/**
 * Holds a menu behind and the content above it; opening the menu slides the content aside and
 * draws the menu through the CanvasTransformer, if one is set.
 */
public class SlidingMenu extends FrameLayout {

	/** The whole window, action bar included, slides. */
	public static final int SLIDING_WINDOW = 0;
	/** Only the content under the action bar slides. */
	public static final int SLIDING_CONTENT = 1;

	private static final int ANIMATION_DURATION = 250;

	/**
	 * Changes the canvas that the menu behind is drawn on, as the menu opens.
	 */
	public interface CanvasTransformer {
		/**
		 * @param percentOpen 0 when the menu is closed, 1 when it is open
		 */
		public void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout mBehind;
	private View mContent;
	private CanvasTransformer mTransformer;
	private float mBehindScrollScale = 0.33f;
	private final int mBehindOffset;
	private float mPercentOpen = 0;
	private boolean mMenuShowing = false;
	private ValueAnimator mAnimator;

	public SlidingMenu(Context context) {
		super(context);
		mBehindOffset = getResources().getDimensionPixelSize(R.dimen.sliding_menu_offset);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(INVISIBLE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.rightMargin = mBehindOffset;
		addView(mBehind, params);
	}

	public void setMenu(View menu) {
		mBehind.removeAllViews();
		mBehind.addView(menu);
	}

	/**
	 * How far the menu moves with the content: 0 keeps it in place, 1 moves it as far.
	 */
	public void setBehindScrollScale(float scrollScale) {
		mBehindScrollScale = scrollScale;
		setPercentOpen(mPercentOpen);
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mTransformer = transformer;
	}

	/**
	 * Moves the activity's window (SLIDING_WINDOW) or its content (SLIDING_CONTENT) into this
	 * view, above the menu.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent;
		if (slideStyle == SLIDING_WINDOW) {
			parent = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		mContent = parent.getChildAt(0);
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		mContent.setBackgroundResource(a.getResourceId(0, 0));
		a.recycle();
		parent.removeView(mContent);
		addView(mContent);
		parent.addView(this, 0);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		mMenuShowing = true;
		animateTo(1);
	}

	/**
	 * There is one menu, on the left, so this opens it.
	 */
	public void showSecondaryMenu() {
		showMenu();
	}

	public void showContent() {
		mMenuShowing = false;
		animateTo(0);
	}

	private void animateTo(float percentOpen) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mPercentOpen, percentOpen);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPercentOpen((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void setPercentOpen(float percentOpen) {
		mPercentOpen = percentOpen;
		float menuWidth = getWidth() - mBehindOffset;
		if (mContent != null) {
			mContent.setTranslationX(percentOpen * menuWidth);
		}
		mBehind.setTranslationX((percentOpen - 1) * menuWidth * mBehindScrollScale);
		mBehind.setVisibility(percentOpen > 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != mBehind || mTransformer == null) {
			return super.drawChild(canvas, child, drawingTime);
		}
		int saveCount = canvas.save();
		mTransformer.transformCanvas(canvas, mPercentOpen);
		boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(saveCount);
		return result;
	}
}
