package com.elsano.behance.ui;

import android.view.View;
import android.view.ViewGroup;

import com.elsano.behance.ui.customview.SlidingMenu;

public interface SlidingActivityInterface {
	
	/**
	 * Sets the Behind view.
	 * 
	 * @param view
	 *            the Behind view
	 * @param layoutParams
	 *            LayoutParams for specifying the LayoutParams to use when
	 *            adding the view to the Behind view container
	 * @see ViewGroup#addView(View, android.view.ViewGroup.LayoutParams)
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Sets the Behind view.
	 * 
	 * @param view
	 *            The desired content to display.
	 * @see ViewGroup#addView(View)
	 */
	public void setBehindContentView(View view);

	/**
	 * Sets the Behind view.
	 * 
	 * @param layoutResID
	 *            Layout resource ID
	 * @see android.app.Activity#setContentView(int)
	 */
	public void setBehindContentView(int layoutResID);

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 * 
	 */
	public void toggle();

	/**
	 * Close the SlidingMenu and show the content view.
	 * 
	 */
	public void showContent();

	/**
	 * Open the SlidingMenu and show the menu view.
	 * 
	 */
	public void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary (right) menu view.
	 * 
	 */
	public void showSecondaryMenu();

	/**
	 * Controls whether the ActionBar slides along with the above view, or
	 * stays in place and the above view slides under it.
	 * 
	 * @param slidingActionBarEnabled
	 *            true if you want the ActionBar to slide with the above view.
	 */
	public abstract void setSlidingActionBarEnabled(
			boolean slidingActionBarEnabled);
	
	/**
	 * Returns the {@link SlidingMenu} in order to set its options
	 * 
	 * @return the SlidingMenu
	 */
	SlidingMenu getSlidingMenu();
}
