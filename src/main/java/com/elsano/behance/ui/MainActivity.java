/*
 * Hosts a sliding menu. onCreate inflates the content frame and the menu frame and puts a project
 * grid and the field menu into them. After creation, onPostCreate moves the activity's content, or
 * its whole window, into the SlidingMenu. The SlidingActivityInterface methods forward to that
 * menu. switchContent swaps the content fragment and then slides the menu shut.
 */
package com.elsano.behance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elsano.behance.R;
import com.elsano.behance.ui.customview.SlidingMenu;
import com.elsano.behance.ui.fragments.ImageGridFragment;
import com.elsano.behance.ui.fragments.LeftMenuFragment;
import com.elsano.behance.util.Constants;

/**
 * The main screen: a grid of projects above the menu of creative fields.
 */
public class MainActivity extends SherlockFragmentActivity implements SlidingActivityInterface {

	private SlidingMenu mSlidingMenu;
	private boolean mSlidingActionBarEnabled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu must exist before setContentView and setBehindContentView run:
		// setBehindContentView hands the inflated menu view to it, and findViewById falls back to
		// it.
		mSlidingMenu = new SlidingMenu(this);
		setContentView(R.layout.content_frame);
		setBehindContentView(R.layout.menu_frame);

		// Fragments are placed only on a fresh start; after recreation the fragment manager
		// restores both frames itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, ImageGridFragment
							.newInstance(Constants.BEHANCE_CREATIVE_FIELDS_NEWEST_PROJECTS))
					.replace(R.id.menu_frame, new LeftMenuFragment()).commit();
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Attaching waits for onPostCreate so the content view set in onCreate is already in place
		// to be moved. mSlidingActionBarEnabled is read only here, so setSlidingActionBarEnabled
		// has an effect only when it is called before this point.
		mSlidingMenu.attachToActivity(this, mSlidingActionBarEnabled ? SlidingMenu.SLIDING_WINDOW
				: SlidingMenu.SLIDING_CONTENT);
	}

	/**
	 * Also finds the views of the menu behind, before it is attached to the window.
	 */
	@Override
	public View findViewById(int id) {
		View view = super.findViewById(id);
		// The null check covers calls made before onCreate has created mSlidingMenu; those return
		// the activity's own result.
		return view != null || mSlidingMenu == null ? view : mSlidingMenu.findViewById(id);
	}

	/**
	 * Shows the fragment as the content and closes the menu.
	 */
	public void switchContent(Fragment fragment) {
		// commit schedules the fragment swap, and showContent then animates the menu closed over
		// it.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.commit();
		mSlidingMenu.showContent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button opens or closes the menu instead of navigating up. Unknown
		// items go to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			return true;
		case R.id.menu_search:
			onSearchRequested();
			return true;
		case R.id.menu_about:
			startActivity(new Intent(this, AboutActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		// The layout params travel on the view itself. setMenu then replaces any menu view set
		// before.
		view.setLayoutParams(layoutParams);
		mSlidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view) {
		// Without explicit params, the menu fills the menu container in both directions.
		setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		// Inflated with no parent, so the layout's root gets its params from the overload above
		// rather than from a container.
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		mSlidingActionBarEnabled = slidingActionBarEnabled;
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}
}
