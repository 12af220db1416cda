/*
 * Robolectric tests that open the details screen for project 1005 and check the filled-in header,
 * the module views and the intents it starts for the cover flow and the comments. showProject
 * builds the activity and waits until the comments button turns visible, so every test reads a
 * finished layout; children and text read views back out. Each follow-on activity is built from
 * the intent the previous screen actually started, so it receives the extras the app sends. The
 * last test opens the comments screen directly for project 1003.
 */
package com.elsano.behance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elsano.behance.AppTestBase;
import com.elsano.behance.R;
import com.elsano.behance.ui.customview.CoverFlow;
import com.elsano.behance.util.Constants;
import com.elsano.behance.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailsTest extends AppTestBase {

	/**
	 * Puts the id and the name under the two Constants keys; the first test expects the name back
	 * as the activity title.
	 */
	private static Intent projectIntent(String id, String name) {
		return new Intent(Intent.ACTION_VIEW).putExtra(Constants.BEHANCE_PROJECT_ID_EXTRA, id)
				.putExtra(Constants.BEHANCE_PROJECT_NAME_EXTRA, name);
	}

	private ProjectDetailsActivity showProject() throws Exception {
		final ProjectDetailsActivity activity = Robolectric.buildActivity(
				ProjectDetailsActivity.class, projectIntent("1005", "Vineyard Stories")).setup().get();
		// The comments button turning VISIBLE is taken as the sign that loading ended; reading the
		// content earlier would find it unfilled.
		waitFor(() -> activity.findViewById(R.id.show_comments_button).getVisibility() == View.VISIBLE);
		return activity;
	}

	/**
	 * Looks only at the direct children of group, in child order, so views inside nested layouts
	 * are not found.
	 */
	private static <T extends View> List<T> children(ViewGroup group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				found.add(type.cast(group.getChildAt(i)));
			}
		}
		return found;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProjectInfoAndItsModules() throws Exception {
		ProjectDetailsActivity activity = showProject();
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.project_content);

		assertEquals("Vineyard Stories", activity.getTitle().toString());
		assertEquals("Vineyard Stories", text(content, R.id.projectinfoTitle_textView));
		assertEquals("By Ana Quellet, Jonah Brandwell", text(content, R.id.projectinfoUsername_textView));
		assertEquals("Enology (Wines), Photography, Motion Graphics",
				text(content, R.id.projectinfoFields_textView));
		assertEquals("22", text(content, R.id.projectinfoLikes_textView));
		assertEquals("248", text(content, R.id.projectinfoViews_textView));

		List<ImageView> images = children(content, ImageView.class);
		assertEquals(2, images.size());
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth, images.get(0).getLayoutParams().width);
		// Integer arithmetic multiplies first: a 480-pixel screen expects 320, where 400 / 600
		// alone would give 0.
		assertEquals(screenWidth * 400 / 600, images.get(0).getLayoutParams().height);
		assertEquals(2, children(content, WebView.class).size());
		// the video and the audio module share one warning
		int warnings = 0;
		for (TextView view : children(content, TextView.class)) {
			// Compared with the string resource, so a reworded warning still matches; expecting
			// exactly 1 also fails if each module adds its own.
			if (view.getText().toString().equals(activity.getString(R.string.video_audio_warning))) {
				warnings++;
			}
		}
		assertEquals(1, warnings);
	}

	@Test
	public void tappingAnImageShowsTheProjectsImagesInTheCoverFlow() throws Exception {
		ProjectDetailsActivity activity = showProject();
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.project_content);
		children(content, ImageView.class).get(0).performClick();
		// Robolectric records the started intent instead of launching the activity, so the test
		// builds CoverFlowActivity from it by hand.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CoverFlowActivity.class.getName(), started.getComponent().getClassName());

		final CoverFlowActivity coverFlowActivity = Robolectric.buildActivity(
				CoverFlowActivity.class, started).setup().get();
		waitFor(() -> coverFlowActivity.findViewById(R.id.coverflow) != null);
		CoverFlow coverFlow = (CoverFlow) coverFlowActivity.findViewById(R.id.coverflow);
		// The expected URLs are built from the same host property, so they hold whatever host and
		// port it names.
		String host = System.getProperty("behance.host");
		assertEquals(Arrays.asList(host + "/images/mod1.png", host + "/images/mod2.png"),
				Arrays.asList(coverFlow.getAdapter().getItem(0), coverFlow.getAdapter().getItem(1)));
		assertEquals(2, coverFlow.getAdapter().getCount());
	}

	@Test
	public void theCommentsButtonListsTheComments() throws Exception {
		ProjectDetailsActivity activity = showProject();
		((Button) activity.findViewById(R.id.show_comments_button)).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();

		final CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, started)
				.setup().get();
		final ListView list = comments.getListView();
		// Child 0 is not read as a comment; the comments are read from children 1 and 2, so at
		// least three children must exist.
		waitFor(() -> list.getChildCount() > 2);
		View first = list.getChildAt(1);
		assertEquals("Mira Lenz", text(first, R.id.userName_textView));
		assertEquals("The colours here are great.", text(first, R.id.comment_textView));
		// Formatted with the same helper on the fixed timestamp, so the expected wording follows
		// the clock just as the screen does.
		assertEquals(Utils.timeAgoInWords(1700957600000L), text(first, R.id.commentDate_textView));
		assertEquals("Kenji Arrowood", text(list.getChildAt(2), R.id.userName_textView));
	}

	@Test
	public void aProjectWithoutCommentsShowsTheEmptyText() throws Exception {
		final CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
				projectIntent("1003", "Northfold Rebrand")).setup().get();
		// The progress bar going GONE marks the end of the load; then the empty view must show and
		// no adapter may have been set.
		waitFor(() -> comments.findViewById(R.id.comments_progressBar).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.commentsEmptyList).getVisibility());
		assertTrue(comments.getListAdapter() == null);
	}
}
