/*
 * Shows a user's profile screen. onCreate builds an ImageFetcher with a memory and disk image
 * cache, adds a UserDetailsFragment to the screen_content container on first creation, and reads
 * the user id from the launching intent. The projects button swaps that fragment for a
 * UserProjectsFragment for the same id and puts the swap on the back stack. Lifecycle callbacks
 * control the fetcher's work: onPause stops it and flushes the cache, onResume lets it run again,
 * and onDestroy closes the cache. Fragments reach the same fetcher through getImageFetcher.
 */
package com.elsano.behance.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.elsano.behance.R;
import com.elsano.behance.ui.fragments.UserDetailsFragment;
import com.elsano.behance.ui.fragments.UserProjectsFragment;
import com.elsano.behance.util.Constants;
import com.elsano.behance.util.ImageCache;
import com.elsano.behance.util.ImageFetcher;

public class UserDetailsActivity extends SherlockFragmentActivity {
	private static final String TAG = UserDetailsActivity.class.getSimpleName();
	private static final String IMAGE_CACHE_DIR = "images";
	/**
	 * Stays empty when the intent has no extras, and becomes null if the extras lack the user id
	 * key, since Bundle.getString returns null for a missing key.
	 */
	private String mUserId = "";
	private Button mShowProjectsButton;

	private ImageFetcher mImageFetcher;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setting layout
		setContentView(R.layout.activity_user_details);

		// Image Fetcher
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
													// mem class
		mImageFetcher = new ImageFetcher(this, 400, 300);
		mImageFetcher.setLoadingImage(R.drawable.placeholder_user);
		mImageFetcher.setImageFadeIn(false);
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

		// Only a layout with the screen_content container gets a fragment added.
		if (findViewById(R.id.screen_content) != null) {
			// A restored state already holds the details fragment
			if (savedInstanceState == null) {
				UserDetailsFragment detailFrag = new UserDetailsFragment();
				getSupportFragmentManager().beginTransaction()
						.add(R.id.screen_content, detailFrag).commit();
			}
		}

		mShowProjectsButton = (Button) findViewById(R.id.show_projects_button);
		mShowProjectsButton.setOnClickListener(showProjectsButtonClick);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// This value is read only when the projects button is clicked, so reading it after the
			// fragment is added is enough.
			mUserId = extras.getString(Constants.BEHANCE_USER_ID_EXTRA);
		}

		setTitle("Profile");
	}

	// Show projects button click listener
	private View.OnClickListener showProjectsButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads mUserId at click time, so the projects list gets whatever onCreate stored,
			// which may be empty or null.
			UserProjectsFragment projectsFragment = UserProjectsFragment
					.newInstance(mUserId);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.screen_content, projectsFragment);
			// Without this entry, Back would leave the activity instead of bringing back the
			// details fragment.
			transaction.addToBackStack(null);
			transaction.commit();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Lets fetch tasks run again after onPause told them to finish early.
		mImageFetcher.setExitTasksEarly(false);
		setHomeNavigation();
	}

	@Override
	public void onPause() {
		super.onPause();
		mImageFetcher.setExitTasksEarly(true);
		// Flushing on every pause writes cached images out before the activity may be stopped or
		// killed.
		mImageFetcher.flushCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
	}

	/**
	 * @return The {@link ImageFetcher} used to fetch images.
	 */
	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}

	/**
	 * Runs from onResume, so the Up and home display settings are applied again each time the
	 * activity comes to the front.
	 */
	private void setHomeNavigation() {
		ActionBar ab = getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
	}
}
