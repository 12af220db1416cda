/*
 * Runs a two-step screen. A ProjectDetailsFragment first fills the content area. When it reports
 * its image URLs through the download-complete callback, a CoverFlowFragment built from those URLs
 * takes its place.
 */
package com.elsano.behance.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.elsano.behance.ui.fragments.CoverFlowFragment;
import com.elsano.behance.ui.fragments.ProjectDetailsFragment;

import java.util.ArrayList;

/**
 * Loads the project of the intent's id and shows its images in a cover flow.
 */
public class CoverFlowActivity extends SherlockFragmentActivity implements
		ProjectDetailsFragment.OnProjectDownloadCompleteListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the one already there, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ProjectDetailsFragment()).commit();
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onProjectDownloadComplete(ArrayList<String> imageUrls) {
		// A replace, not an add, so the details fragment is removed once the cover flow takes over
		// the content area.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, CoverFlowFragment.newInstance(imageUrls)).commit();
	}
}
