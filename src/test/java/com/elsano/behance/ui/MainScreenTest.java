/*
 * Drives the main screen against the local API server: the grid of newest projects, paging through
 * the endless adapter, the dialogs for too many requests and for no network, the sliding menu's
 * animated open and close, and the list of fields in that menu. Each waitFor runs the main looper
 * until background loads have reached the views.
 */
package com.elsano.behance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Choreographer;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsano.behance.AppTestBase;
import com.elsano.behance.R;
import com.elsano.behance.model.ImageAdapterModel;
import com.elsano.behance.ui.adapters.ImageAdapter;
import com.elsano.behance.ui.customview.SlidingMenu;
import com.elsano.behance.util.EndlessAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {
	private CustomZoomAnimation mActivity;

	private GridView startMainScreen() {
		mActivity = Robolectric.buildActivity(CustomZoomAnimation.class).setup().get();
		return (GridView) mActivity.findViewById(R.id.gridView);
	}

	/**
	 * The grid's adapter is the EndlessAdapter; the projects are in the adapter it wraps.
	 */
	private static ImageAdapter images(GridView grid) {
		return (ImageAdapter) ((EndlessAdapter) grid.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Starts at getNumColumns, so the first getNumColumns entries of the wrapped adapter are never
	 * read as projects.
	 */
	private static List<String> names(GridView grid) {
		ImageAdapter adapter = images(grid);
		List<String> names = new ArrayList<String>();
		for (int i = adapter.getNumColumns(); i < adapter.getCount(); i++) {
			names.add(((ImageAdapterModel) adapter.getItem(i)).getProjectName());
		}
		return names;
	}

	private ListView openMenu() throws Exception {
		// The home item opens the menu; its list fills only after the fields have loaded, so the
		// helper waits for items.
		shadowOf(mActivity).clickMenuItem(android.R.id.home);
		final ListView menu = (ListView) mActivity.findViewById(android.R.id.list);
		waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
		return menu;
	}

	@Test
	public void showsNewestProjectsInTheGrid() throws Exception {
		final GridView grid = startMainScreen();
		// Also waits for more than three child views, so the grid has laid out the first project
		// row before it is read.
		waitFor(() -> names(grid).size() == 12 && grid.getChildCount() > 3);

		assertEquals("Summer Market Campaign", names(grid).get(0));
		assertEquals("Cellar Door Identity", names(grid).get(1));
		// Child index getNumColumns is the first project's cell, matching the first entry of
		// names.
		TextView title = (TextView) grid.getChildAt(images(grid).getNumColumns()).findViewById(
				R.id.title_TextView);
		assertEquals("Summer Market Campaign", title.getText().toString());
		ImageAdapterModel first = (ImageAdapterModel) images(grid).getItem(images(grid).getNumColumns());
		assertEquals(Arrays.asList("46", "544", "1"), Arrays.asList(
				first.getProjectNrOfAppreciations(), first.getProjectNrOfViews(),
				first.getProjectNrOfComments()));
	}

	@Test
	public void scrollingToTheEndAppendsTheNextPageAndStopsAfterAShortOne() throws Exception {
		final GridView grid = startMainScreen();
		waitFor(() -> names(grid).size() == 12);
		// Selecting the last position, the pending item, makes EndlessAdapter build the pending
		// view and start loading the next page.
		grid.setSelection(grid.getAdapter().getCount() - 1);
		waitFor(() -> names(grid).size() > 12);
		// Fewer than 24 means the second page was shorter than the first page of 12.
		assertTrue(names(grid).size() < 24);

		grid.setSelection(grid.getAdapter().getCount() - 1);
		// The two counts match once the EndlessAdapter has dropped its pending item, which means
		// no more pages are expected.
		waitFor(() -> grid.getAdapter().getCount() == images(grid).getCount());
		assertTrue(names(grid).size() < 24);
	}

	@Test
	public void tooManyRequestsShowsItsDialogOnce() throws Exception {
		// AppTestBase resets the limit to -1 after each test.
		sApi.setRequestLimit(0);
		final GridView grid = startMainScreen();
		waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag(
				"TooManyRequestsDialog") != null);
		// Waiting until loading has stopped means a second failed load would have shown its dialog
		// before the count.
		waitFor(() -> grid.getAdapter().getCount() == images(grid).getCount());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void offlineShowsTheInternetDialogOnceAndAToast() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Utils.isOnline reports offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		final GridView grid = startMainScreen();
		waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag(
				"OpenInternetDialogFragment") != null);
		waitFor(() -> grid.getAdapter().getCount() == images(grid).getCount());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(mActivity.getString(R.string.toast_no_network_connection),
				ShadowToast.getTextOfLatestToast());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		// Runs the work posted by the button click, so the settings intent is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(mActivity).getNextStartedActivity()
				.getAction());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeOpensTheMenuThroughTheTransformerAndClosesIt() throws Exception {
		startMainScreen();
		final SlidingMenu slidingMenu = mActivity.getSlidingMenu();
		final List<Float> scales = new ArrayList<Float>();
		// Records the horizontal scale of each scale() call made while the menu draws.
		final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void scale(float sx, float sy) {
				scales.add(sx);
				super.scale(sx, sy);
			}
		};
		// Redraws on every frame until the menu is showing and its content has moved at least 240
		// px, so the canvas sees the frames in between.
		Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
			@Override
			public void doFrame(long frameTimeNanos) {
				slidingMenu.draw(canvas);
				if (!slidingMenu.isMenuShowing() || slidingMenu.getChildAt(1).getTranslationX() < 240) {
					Choreographer.getInstance().postFrameCallback(this);
				}
			}
		});
		shadowOf(mActivity).clickMenuItem(android.R.id.home);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertTrue(slidingMenu.isMenuShowing());
		assertTrue(slidingMenu.getChildAt(1).getTranslationX() > 0);
		// The checks on the recorded scales need more than two frames.
		assertTrue(scales.size() > 2);
		for (int i = 0; i < scales.size(); i++) {
			// Each scale lies in [0.75, 1) and is larger than the one before it.
			assertTrue(scales.get(i) >= 0.75f && scales.get(i) < 1f);
			assertTrue(i == 0 || scales.get(i) > scales.get(i - 1));
		}

		shadowOf(mActivity).clickMenuItem(android.R.id.home);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(slidingMenu.isMenuShowing());
		// Closing returns the content to no translation, within 0.01 px.
		assertEquals(0f, slidingMenu.getChildAt(1).getTranslationX(), 0.01f);
	}

	@Test
	public void theMenuListsPopularAndAllFieldsAndRefreshRebuildsIt() throws Exception {
		startMainScreen();
		ListView menu = openMenu();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			items.add((String) menu.getAdapter().getItem(i));
		}
		// The first eight rows are the popular block and the All Fields heading; the remaining 20
		// are the full list of fields.
		assertEquals(Arrays.asList("Popular Fields", "Newest Projects", "Branding",
				"Enology (Wines)", "Graphic Design", "Illustration", "Photography", "All Fields"),
				items.subList(0, 8));
		assertEquals(8 + 20, items.size());
		// The two headings, at 0 and 7, can't be tapped; an entry such as Newest Projects at 1
		// can.
		assertFalse(menu.getAdapter().isEnabled(0));
		assertFalse(menu.getAdapter().isEnabled(7));
		assertTrue(menu.getAdapter().isEnabled(1));

		Object before = menu.getAdapter();
		shadowOf(mActivity).clickMenuItem(R.id.menu_refresh);
		// Refresh puts a new adapter on the menu, and that adapter has the same number of rows as
		// before.
		assertNotSame(before, menu.getAdapter());
		assertEquals(items.size(), menu.getAdapter().getCount());
	}

	@Test
	public void tappingAFieldShowsItsProjectsAndClosesTheMenu() throws Exception {
		startMainScreen();
		ListView menu = openMenu();
		// Lets the menu's opening animation finish before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		int position = 3;
		assertEquals("Enology (Wines)", menu.getAdapter().getItem(position));
		// The id passed is the position itself.
		menu.performItemClick(menu.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		final GridView grid = (GridView) mActivity.findViewById(R.id.gridView);
		assertNotNull(grid);
		// Waits until paging has stopped and the projects of the chosen field are in the grid.
		waitFor(() -> grid.getAdapter().getCount() == images(grid).getCount() && names(grid).size() > 0);
		assertEquals(Arrays.asList("Cellar Door Identity", "Vineyard Stories",
				"Harvest Label Series"), names(grid));
		assertFalse(mActivity.getSlidingMenu().isMenuShowing());
	}
}
