/*
 * Opens About from the main screen's menu and checks that each of its buttons starts a view intent
 * with its own URI. Then, for each child screen, it presses home and checks that an intent with
 * FLAG_ACTIVITY_CLEAR_TOP goes to the expected parent, the child finishes, and the parent is
 * declared singleTop.
 */
package com.elsano.behance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.elsano.behance.AppTestBase;
import com.elsano.behance.R;
import com.elsano.behance.util.Constants;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAndUpTest extends AppTestBase {

	@Test
	public void theAboutItemOpensAboutWhoseButtonsFireTheirIntents() {
		CustomZoomAnimation main = Robolectric.setupActivity(CustomZoomAnimation.class);
		// Clicking the menu item records the started intent rather than launching the activity, so
		// the test builds About from that intent.
		shadowOf(main).clickMenuItem(R.id.menu_about);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		String[] uris = new String[3];
		int[] buttons = { R.id.about_twitter_button, R.id.about_facebook_button,
				R.id.about_linkedin_button };
		// The URIs are gathered in the same order as buttons, so the list compare below also
		// checks which button fires which URI.
		for (int i = 0; i < buttons.length; i++) {
			about.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(about).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			uris[i] = intent.getDataString();
		}
		assertEquals(Arrays.asList("twitter://user?screen_name=examplestudio",
				"fb://profile/100000000000001", "http://www.linkedin.com/companies/100001"),
				Arrays.asList(uris));
	}

	/**
	 * Requires that the child has started no other activity before, since getNextStartedActivity
	 * takes the oldest recorded intent.
	 */
	private static void assertUpLeadsTo(Activity child, Class<?> parent) throws Exception {
		shadowOf(child).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(child).getNextStartedActivity();
		assertEquals(parent.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(child.isFinishing());
		// the parent on the stack gets the intent and keeps its state
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, child.getPackageManager().getActivityInfo(
				new ComponentName(child, parent), 0).launchMode);
	}

	@Test
	public void homeOnAChildScreenLeadsUpToItsParent() throws Exception {
		// Screens that need an id get one through their extras, so their setup can run; the ids
		// are ones the test server knows.
		assertUpLeadsTo(Robolectric.setupActivity(AboutActivity.class), CustomZoomAnimation.class);
		assertUpLeadsTo(Robolectric.buildActivity(CommentsActivity.class, new Intent().putExtra(
				Constants.BEHANCE_PROJECT_ID_EXTRA, "1005")).setup().get(), ProjectDetailsActivity.class);
		assertUpLeadsTo(Robolectric.buildActivity(ProjectDetailsActivity.class, new Intent()
				.putExtra(Constants.BEHANCE_PROJECT_ID_EXTRA, "1005")).setup().get(),
				CustomZoomAnimation.class);
		assertUpLeadsTo(Robolectric.buildActivity(UserDetailsActivity.class, new Intent().putExtra(
				Constants.BEHANCE_USER_ID_EXTRA, "101")).setup().get(), SearchResultsActivity.class);
		assertUpLeadsTo(Robolectric.buildActivity(CoverFlowActivity.class, new Intent().putExtra(
				Constants.BEHANCE_PROJECT_ID_EXTRA, "1005")).setup().get(), ProjectDetailsActivity.class);
		assertUpLeadsTo(Robolectric.setupActivity(SearchResultsActivity.class),
				CustomZoomAnimation.class);
	}
}
