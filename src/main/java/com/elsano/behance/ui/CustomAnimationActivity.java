/*
 * Lets a MainActivity subclass supply a canvas transformer through the constructor; onCreate
 * applies it to the sliding menu after the parent setup, with behind-scroll scale zero and a
 * sliding action bar.
 */
package com.elsano.behance.ui;

import android.os.Bundle;

import com.elsano.behance.ui.customview.SlidingMenu;

public abstract class CustomAnimationActivity extends MainActivity {
	
	private SlidingMenu.CanvasTransformer mCanvasTransformer;
	
	public CustomAnimationActivity(int titleRes, SlidingMenu.CanvasTransformer transformer) {
			
		mCanvasTransformer = transformer;
		 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SlidingMenu slidingMenu = getSlidingMenu();
		
		setSlidingActionBarEnabled(true);
		slidingMenu.setBehindScrollScale(0);
		slidingMenu.setBehindCanvasTransformer(mCanvasTransformer);
	}
}
