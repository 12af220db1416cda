/*
 * Unit tests for the paging rules of the endless project and user adapters, run with no server:
 * each adapter is an anonymous subclass whose getProjects or getUsers hands out canned JSON
 * answers in order, and the tests drive cacheInBackground and appendCachedData by hand on the test
 * thread. page builds those answers, and load alternates the two calls until the adapter refuses
 * or the page budget runs out.
 */
package com.elsano.behance.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.elsano.behance.AppTestBase;
import com.elsano.behance.model.ImageAdapterModel;
import com.elsano.behance.model.SearchUsersAdapterModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EndlessAdaptersTest extends AppTestBase {
	/**
	 * Built per test instance, so each test gets a fresh activity for its adapters.
	 */
	private final FragmentActivity mActivity = Robolectric.setupActivity(FragmentActivity.class);

	/** A page of projects with ids from first on. */
	private static String projectsPage(int first, int size) {
		return page("projects", first, size);
	}

	/** A page of projects or users, as key names them, with ids from first on. */
	private static String page(String key, int first, int size) {
		StringBuilder sb = new StringBuilder("{\"" + key + "\":[");
		for (int i = 0; i < size; i++) {
			// For example page("projects", 13, 5) gives ids 13 to 17; every entry has the same
			// name, covers and views, so only the ids tell pages apart.
			sb.append(i == 0 ? "" : ",").append("{\"id\":").append(first + i).append(
					",\"name\":\"p\",\"covers\":{\"404\":\"\"},\"stats\":{\"views\":1}}");
		}
		return sb.append("]}").toString();
	}

	/** An EndlessImageAdapter whose pages come from the given answers, in turn. */
	private EndlessImageAdapter imageAdapter(final String... answers) {
		final List<String> pages = new ArrayList<String>();
		for (String answer : answers) {
			pages.add(answer);
		}
		return new EndlessImageAdapter(mActivity, mActivity.getSupportFragmentManager(), "",
				new ImageAdapter(mActivity, null, new ImageAdapterModel[0])) {
			@Override
			public String getProjects(int page, String creativeField) {
				// Each fetch takes the next answer; fetching past the last one throws
				// IndexOutOfBoundsException from remove.
				return pages.remove(0);
			}
		};
	}

	private static int load(EndlessImageAdapter adapter, int pages) {
		// appendCachedData runs only after cacheInBackground returned true, and the loop stops at
		// the first false; the count returned is that of the wrapped ImageAdapter.
		for (int i = 0; i < pages && adapter.cacheInBackground(); i++) {
			adapter.appendCachedData();
		}
		return adapter.getImageAdapter().getCount();
	}

	@Test
	public void imagePagingStopsAfterAShortPageOrARepeatedFirstId() {
		EndlessImageAdapter shortPage = imageAdapter(projectsPage(1, 12), projectsPage(13, 5),
				projectsPage(18, 12));
		// 12 + 5 = 17: after the short page of 5 the third answer is never added.
		assertEquals(17, load(shortPage, 3));
		assertFalse(shortPage.cacheInBackground());

		EndlessImageAdapter repeated = imageAdapter(projectsPage(1, 12), projectsPage(1, 12),
				projectsPage(13, 12));
		// The second answer starts again at id 1, so only the first 12 are kept.
		assertEquals(12, load(repeated, 3));
		assertFalse(repeated.cacheInBackground());
	}

	@Test
	public void imagePagingGoesOnAfterABadPageButStopsAtTooManyRequests() {
		EndlessImageAdapter badPage = imageAdapter("{\"projects\":", projectsPage(1, 12));
		// The cut-off first answer adds nothing, yet paging goes on: the second answer supplies
		// the 12 and cacheInBackground still returns true.
		assertEquals(12, load(badPage, 2));
		assertTrue(badPage.cacheInBackground());

		EndlessImageAdapter refused = imageAdapter("{\"valid\":0,\"http_code\":429}",
				projectsPage(1, 12));
		assertEquals(0, load(refused, 2));
		assertFalse(refused.cacheInBackground());
	}

	/** An EndlessSearchUsersAdapter whose pages come from the given answers, in turn. */
	private EndlessSearchUsersAdapter usersAdapter(final String... answers) {
		final List<String> pages = new ArrayList<String>(Arrays.asList(answers));
		return new EndlessSearchUsersAdapter(mActivity, "q",
				new SearchUsersAdapter(mActivity, null, new SearchUsersAdapterModel[0])) {
			@Override
			public String getUsers(int pageToGet, String searchQuery) {
				return pages.remove(0);
			}
		};
	}

	@Test
	public void userPagingStopsOnABadAnswerOrARepeatedPageWithoutAddingIt() {
		EndlessSearchUsersAdapter users = usersAdapter("{\"users\":");
		// These tests call appendCachedData alone, one answer per call, with no cacheInBackground
		// before it.
		users.appendCachedData();
		assertFalse(users.cacheInBackground());

		EndlessSearchUsersAdapter repeated = usersAdapter(page("users", 1, 12), page("users", 1, 12));
		repeated.appendCachedData();
		repeated.appendCachedData();
		assertEquals(12, repeated.getImageAdapter().getCount());
		assertFalse(repeated.cacheInBackground());
	}

	@Test
	public void aFailedLoadToastsAndDropsThePendingItem() throws Exception {
		final EndlessImageAdapter failing = new EndlessImageAdapter(mActivity,
				mActivity.getSupportFragmentManager(), "", new ImageAdapter(mActivity, null,
						new ImageAdapterModel[0])) {
			@Override
			public String getProjects(int page, String creativeField) {
				throw new IllegalStateException("no page");
			}
		};
		// Before any load the adapter counts one item, and getView on position 0 turns it into a
		// load; the failed fetch must drop the count to 0 and show the toast.
		assertEquals(1, failing.getCount());
		failing.getView(0, null, new GridView(mActivity));
		waitFor(() -> failing.getCount() == 0);
		assertEquals("Problem in getting data!", ShadowToast.getTextOfLatestToast());
	}
}
