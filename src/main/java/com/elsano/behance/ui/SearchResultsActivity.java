/*
 * Shows search results for the query carried by an ACTION_SEARCH intent, inside a single fragment
 * container. onCreate offsets the category bar below the action bar, wires the category spinner
 * and, on a fresh start, adds a projects fragment. Choosing spinner position 0 or 1 replaces the
 * container with a projects or users fragment for the same query and puts the change on the back
 * stack. onResume builds the title from the query and sets up up-navigation.
 */
package com.elsano.behance.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.elsano.behance.R;
import com.elsano.behance.ui.fragments.SearchProjectsFragment;
import com.elsano.behance.ui.fragments.SearchUsersFragment;
import com.elsano.behance.util.Utils;

public class SearchResultsActivity extends SherlockFragmentActivity {

	private String mSearchQuery;
	private Spinner mCategorySpinner;
	
	private LinearLayout categoriesLayout;
	
	private int mActionBarHeight = 0;
	
	private AdapterView.OnItemSelectedListener onCategorySelected = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			
			// The spinner also reports the list already shown, first at start; that one stays.
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			// Position 0 maps to projects and 1 to users; any other position does nothing.
			if (pos == 0 && !(shown instanceof SearchProjectsFragment)) {
				doSearchProjects();
			} else if (pos == 1 && !(shown instanceof SearchUsersFragment)) {
				doSearchUsers();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		categoriesLayout = (LinearLayout) findViewById(R.id.categories_layout);
		mActionBarHeight = Utils.getActionBarHeight(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top margin equals the action bar height, so the category bar begins just below the
		// action bar.
		layoutParams.setMargins(0, mActionBarHeight ,0, 0);
		categoriesLayout.setLayoutParams(layoutParams);
		
		mCategorySpinner = (Spinner) findViewById(R.id.result_category_spinner);
		mCategorySpinner.setOnItemSelectedListener(onCategorySelected);
		
		
		Intent intent = getIntent();
	    // Any other intent action leaves mSearchQuery null, and that null is what the fragments
	    // and the title receive.
	    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	        mSearchQuery = intent.getStringExtra(SearchManager.QUERY);	        
	    }
	    
	    if (findViewById(R.id.fragment_container) != null) {
	        // On recreation the fragment manager restores the fragment that was showing, so adding
	        // another one here would stack a duplicate.
	        if (savedInstanceState != null) {
	            return;
	        }

	        SearchProjectsFragment firstFragment = SearchProjectsFragment.newInstance(mSearchQuery);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, firstFragment).commit();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The title is the localized label followed by the query in double quotes, rebuilt on
		// every resume.
		String queryTitle = getResources().getString(R.string.search_rezults_title) + " " + '"' + mSearchQuery + '"';
		setTitle(queryTitle);
		
		setHomeNavigation();
	}
	
	private void setHomeNavigation() {
		ActionBar ab = getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
	}
	
	private void doSearchProjects() {
		SearchProjectsFragment searchProjectsFragment = SearchProjectsFragment.newInstance(mSearchQuery);
		

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(R.id.fragment_container, searchProjectsFragment);
		// Each switch goes onto the back stack, so Back returns to the previous result list rather
		// than leaving the activity.
		transaction.addToBackStack(null);

		transaction.commit();
	}
	
	private void doSearchUsers() {
		SearchUsersFragment searchUsersFragment = SearchUsersFragment.newInstance(mSearchQuery);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(R.id.fragment_container, searchUsersFragment);
		transaction.addToBackStack(null);

		transaction.commit();
	}
}
