/*
 * Tests ImageFetcher against images served from the behance.host property: a load first shows the
 * placeholder, then the decoded bitmap, and the disk cache in the cache folder "test-images" is
 * written only when flushed; exitTasksEarly leaves the placeholder in place.
 */
package com.elsano.behance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.elsano.behance.AppTestBase;
import com.elsano.behance.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFetcherTest extends AppTestBase {
	private final Activity mActivity = Robolectric.setupActivity(Activity.class);

	private ImageFetcher fetcher(int size) {
		ImageFetcher fetcher = new ImageFetcher(mActivity, size);
		fetcher.setLoadingImage(R.drawable.placeholder_user);
		// bitmap() casts the view's drawable to BitmapDrawable, and the tests rely on fade-in
		// being off for that.
		fetcher.setImageFadeIn(false);
		fetcher.addImageCache(null, new ImageCache.ImageCacheParams(mActivity, "test-images"));
		return fetcher;
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void loadsTheImageResampledAndCachesItOnDiskWhenFlushed() throws Exception {
		final String url = System.getProperty("behance.host") + "/images/cover1.png";
		final ImageFetcher fetcher = fetcher(20);
		final ImageView view = new ImageView(mActivity);
		fetcher.loadImage(url, view);
		assertEquals(48, bitmap(view).getWidth()); // the loading image meanwhile
		// Asked for size 20, the fetcher is expected to end at a 30 by 20 bitmap.
		waitFor(() -> bitmap(view).getWidth() == 30);
		assertEquals(20, bitmap(view).getHeight());

		File dir = new File(mActivity.getCacheDir(), "test-images");
		// Loading alone writes nothing to disk; one file appears only after flushCache.
		assertEquals(0, dir.list().length);
		fetcher.flushCache();
		assertEquals(1, dir.list().length);
		fetcher.closeCache();
	}

	@Test
	public void exitingTasksEarlyDropsPendingLoads() throws Exception {
		ImageFetcher fetcher = fetcher(0);
		fetcher.setExitTasksEarly(true);
		final ImageView view = new ImageView(mActivity);
		fetcher.loadImage(System.getProperty("behance.host") + "/images/cover2.png", view);
		// Gives the dropped load time to have finished had it run; the 48-wide placeholder must
		// still be shown.
		Thread.sleep(300);
		waitFor(() -> true);
		assertTrue(bitmap(view).getWidth() == 48);
	}
}
