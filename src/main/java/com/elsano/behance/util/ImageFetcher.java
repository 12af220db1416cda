/*
 * Shows the cached decoded image at once when there is one; otherwise shows the loading image,
 * records the URL as the latest request for that view, and queues a job on a shared pool. The job
 * takes the image bytes from the disk cache or downloads them, decodes them downsampled to the
 * requested size and keeps the result in memory. The handler then sets the image on the main
 * thread, but only if the view's latest request is still this URL. Downloaded bytes wait in memory
 * until flushCache() or closeCache() is called.
 */
package com.elsano.behance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the image of a URL into an ImageView off the main thread, resampled to the image size,
 * showing the loading image meanwhile. Decoded images stay in a memory cache and downloaded bytes
 * in a disk cache once addImageCache() is called.
 */
public class ImageFetcher {

	/**
	 * Length of the fade in milliseconds, as passed to TransitionDrawable.startTransition.
	 */
	private static final int FADE_IN_TIME = 200;
	/**
	 * Static, so every ImageFetcher shares these three threads; at most three fetches run at once
	 * and later ones wait in the queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * The latest URL asked for by each view, so a result for an older URL is dropped when a
	 * recycled view has since been given a new one. The keys are weak, so views that are gone drop
	 * out. The map is synchronized because both the pool threads and the main thread use it.
	 */
	private final Map<ImageView, String> mRequests = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private int mImageWidth;
	private int mImageHeight;
	private Bitmap mLoadingBitmap;
	private boolean mFadeInBitmap = true;
	/**
	 * Volatile because pool threads read it while the main thread sets it.
	 */
	private volatile boolean mExitTasksEarly = false;
	private ImageCache mImageCache;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		mContext = context;
		mImageWidth = imageWidth;
		mImageHeight = imageHeight;
	}

	public ImageFetcher(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	public void setImageSize(int size) {
		mImageWidth = size;
		mImageHeight = size;
	}

	public void setLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/**
	 * Until this runs, mImageCache is null: loadImage skips the memory lookup and fetch neither
	 * reads nor writes either cache.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
		mImageCache = new ImageCache(params);
	}

	/**
	 * While true, pending loads are dropped.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	public void flushCache() {
		if (mImageCache != null) {
			mImageCache.flush();
		}
	}

	public void closeCache() {
		if (mImageCache != null) {
			mImageCache.close();
		}
	}

	public void loadImage(final String url, final ImageView imageView) {
		// With no cache, or a null URL, this lookup is skipped and cached stays null.
		Bitmap cached = mImageCache == null || url == null ? null : mImageCache
				.getBitmapFromMemCache(url);
		if (cached != null) {
			// Drops any pending request for this view, so an older load still running can't
			// replace the cached image.
			mRequests.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		// Set before the URL check, so a null or empty URL leaves the view showing the loading
		// image.
		imageView.setImageBitmap(mLoadingBitmap);
		if (url == null || url.length() == 0) {
			mRequests.remove(imageView);
			return;
		}
		// Replaces the view's earlier URL, so jobs queued for that URL fail their match checks.
		mRequests.put(imageView, url);
		// The size is captured now, so a later setImageSize call doesn't change jobs that are
		// already queued.
		final int width = mImageWidth;
		final int height = mImageHeight;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Checked before any disk or network work, so jobs for views that have moved on
				// cost nothing.
				if (mExitTasksEarly || !url.equals(mRequests.get(imageView))) {
					return;
				}
				final Bitmap bitmap = fetch(url, width, height);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap, from a failed fetch, leaves the loading image in place.
						// When the entry still names this URL, it is removed as the image is
						// applied.
						if (bitmap != null && !mExitTasksEarly
								&& url.equals(mRequests.remove(imageView))) {
							setImageBitmap(imageView, bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Any exception, from the network, the disk or decoding, makes this return null. The bytes are
	 * queued for the disk cache before decoding, so they are cached even if they can't be decoded.
	 * The memory cache holds the downsampled bitmap under the plain URL, so its size is whatever
	 * this fetcher asked for.
	 */
	private Bitmap fetch(String url, int width, int height) {
		try {
			byte[] bytes = mImageCache == null ? null : mImageCache.getBytesFromDiskCache(url);
			if (bytes == null) {
				bytes = download(url);
				if (mImageCache != null) {
					mImageCache.addBytesToDiskCache(url, bytes);
				}
			}
			Bitmap bitmap = decodeSampledBitmap(bytes, width, height);
			if (bitmap != null && mImageCache != null) {
				mImageCache.addBitmapToMemCache(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] download(String url) throws Exception {
		// HttpURLConnection.getInputStream throws on an error status, which fetch turns into null.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies the whole body into memory in 8 KB reads until the stream ends.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Runs on success and on failure alike.
			connection.disconnect();
		}
	}

	/**
	 * Decodes the image at the largest power-of-two reduction that still covers width x height;
	 * a size of 0 keeps the full image.
	 */
	private static Bitmap decodeSampledBitmap(byte[] bytes, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the bounds into outWidth and outHeight; it makes no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		int inSampleSize = 1;
		if (width > 0 && height > 0) {
			// Worked example: a 1000x800 image with a 200x200 target. Halving gives 500x400, both
			// at least 200, so the sample size becomes 2; quartering gives 250x200, so it becomes
			// 4; an eighth would be 125 wide, too small, so the loop stops and the image decodes
			// at 250x200. Bytes that are not an image leave outWidth at -1, so the loop doesn't
			// run and the second decode returns null.
			while (options.outWidth / (inSampleSize * 2) >= width
					&& options.outHeight / (inSampleSize * 2) >= height) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeInBitmap) {
			// Fades from transparent to the bitmap over FADE_IN_TIME, so the loading image is not
			// part of the fade.
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(mContext.getResources(), bitmap) });
			imageView.setImageDrawable(drawable);
			drawable.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
