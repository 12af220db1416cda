/*
 * Robolectric tests for the search results screen, the user profile opened from it and that user's
 * project list. search builds SearchResultsActivity from an ACTION_SEARCH intent holding the
 * query; loadedGrid waits until the grid holds exactly the expected loaded items; names reads
 * their model names through the EndlessAdapter; tap clicks the cell whose tag holds a name.
 * showUser chains these: it searches "lenz", switches the category spinner, taps "Mira Lenz" and
 * builds UserDetailsActivity from the intent that tap started.
 */
package com.elsano.behance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsano.behance.AppTestBase;
import com.elsano.behance.R;
import com.elsano.behance.model.SearchProjectsAdapterModel;
import com.elsano.behance.model.SearchUsersAdapterModel;
import com.elsano.behance.ui.fragments.UserDetailsFragment;
import com.elsano.behance.util.EndlessAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

	/**
	 * Walks the EndlessAdapter's items and keeps the names of project and user models; items of
	 * any other type are skipped, so the list holds only loaded results.
	 */
	private static List<String> names(GridView grid) {
		EndlessAdapter endless = (EndlessAdapter) grid.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < endless.getCount(); i++) {
			Object item = endless.getItem(i);
			if (item instanceof SearchProjectsAdapterModel) {
				names.add(((SearchProjectsAdapterModel) item).getProjectName());
			} else if (item instanceof SearchUsersAdapterModel) {
				names.add(((SearchUsersAdapterModel) item).getDisplayName());
			}
		}
		return names;
	}

	private static GridView loadedGrid(final android.app.Activity activity, final int size)
			throws Exception {
		waitFor(() -> {
			GridView grid = (GridView) activity.findViewById(R.id.gridView);
			// All three must hold: the EndlessAdapter counts no items beyond its wrapped adapter,
			// exactly size names are loaded, and the grid shows more than size child views.
			return grid.getAdapter().getCount() == ((EndlessAdapter) grid.getAdapter())
					.getWrappedAdapter().getCount() && names(grid).size() == size
					&& grid.getChildCount() > size;
		});
		return (GridView) activity.findViewById(R.id.gridView);
	}

	private SearchResultsActivity search(String query) {
		return Robolectric.buildActivity(SearchResultsActivity.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).setup().get();
	}

	/**
	 * Cells are matched on either tag key, so the same helper taps users and projects; a name not
	 * on screen fails with an AssertionError.
	 */
	private static void tap(GridView grid, String name) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (name.equals(cell.getTag(R.string.user_name))
					|| name.equals(cell.getTag(R.string.project_name))) {
				// Child indexes count only the cells on screen, so adding the first visible
				// position turns one into an adapter position.
				grid.performItemClick(cell, grid.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError(name + " not shown");
	}

	private UserDetailsActivity showUser() throws Exception {
		SearchResultsActivity results = search("lenz");
		((Spinner) results.findViewById(R.id.result_category_spinner)).setSelection(1);
		tap(loadedGrid(results, 1), "Mira Lenz");
		Intent started = shadowOf(results).getNextStartedActivity();
		final UserDetailsActivity activity = Robolectric.buildActivity(UserDetailsActivity.class,
				started).setup().get();
		// The info layout turning VISIBLE is waited on as the sign the profile has loaded.
		waitFor(() -> activity.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void searchShowsTheMatchingProjects() throws Exception {
		SearchResultsActivity results = search("brandwell");
		// Resolves ACTION_SEARCH within the app's own package, which checks that the manifest
		// sends searches to SearchResultsActivity.
		assertEquals(SearchResultsActivity.class.getName(), results.getPackageManager()
				.resolveActivity(new Intent(Intent.ACTION_SEARCH).setPackage(results
						.getPackageName()), 0).activityInfo.name);
		GridView grid = loadedGrid(results, 4);
		assertEquals("Search results \"brandwell\"", results.getTitle().toString());
		// A first search must not leave a fragment on the back stack.
		assertEquals(0, results.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(Arrays.asList("Cellar Door Identity", "Vineyard Stories",
				"Orchard Cider Pack", "Harvest Label Series"), names(grid));
		tap(grid, "Vineyard Stories");
		Intent started = shadowOf(results).getNextStartedActivity();
		assertEquals(ProjectDetailsActivity.class.getName(), started.getComponent().getClassName());
		// The extra is read under its literal key, so a renamed key would fail here.
		assertEquals("1005", started.getStringExtra("behanceProjectIdExtra"));
	}

	@Test
	public void theUsersChoiceShowsTheMatchingUsers() throws Exception {
		SearchResultsActivity results = search("portland");
		((Spinner) results.findViewById(R.id.result_category_spinner)).setSelection(1);
		assertEquals(Arrays.asList("Mira Lenz"), names(loadedGrid(results, 1)));
	}

	@Test
	public void aTappedUserShowsTheProfile() throws Exception {
		UserDetailsActivity activity = showUser();
		assertEquals("Mira Lenz", text(activity.findViewById(R.id.info_layout), R.id.userName_textView));
		assertEquals("Portland, Oregon, United States", text(activity.findViewById(R.id.info_layout),
				R.id.location_textView));
		assertEquals("Art Direction, Branding, Graphic Design", text(activity.findViewById(
				R.id.info_layout), R.id.userfields_textView));
		// Occupation and URL are only checked for a non-empty text and an http start, not for an
		// exact value.
		assertTrue(text(activity.findViewById(R.id.info_layout), R.id.ocupation_textView).length() > 0);
		assertTrue(text(activity.findViewById(R.id.info_layout), R.id.url_textView).startsWith("http"));
		assertEquals(4, ((LinearLayout) activity.findViewById(R.id.about_layout)).getChildCount());
		assertEquals("About Me", ((TextView) ((LinearLayout) activity.findViewById(
				R.id.about_layout)).getChildAt(0)).getText().toString());
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.links_layout)).getChildCount());

		activity.findViewById(R.id.twitter_Button).performClick();
		// The Twitter button starts an intent whose data is the twitter: URI built with the screen
		// name.
		assertEquals("twitter://user?screen_name=@mira_lenz", shadowOf(activity)
				.getNextStartedActivity().getDataString());
	}

	@Test
	public void showProjectsListsTheUsersProjectsAndBackReturns() throws Exception {
		UserDetailsActivity activity = showUser();
		activity.findViewById(R.id.show_projects_button).performClick();
		assertEquals(Arrays.asList("Summer Market Campaign", "Cellar Door Identity",
				"Northfold Rebrand", "Grid Systems Poster Set"), names(loadedGrid(activity, 4)));

		// Back must bring UserDetailsFragment back into screen_content, where the project list had
		// replaced it.
		activity.onBackPressed();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(
				R.id.screen_content) instanceof UserDetailsFragment);
	}
}
