package com.elsano.behance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A memory cache of decoded images and a disk cache of downloaded image bytes, in a folder of the
 * app's cache directory. Disk writes wait in memory until flush(); close() flushes and stops the
 * disk cache.
 */
public class ImageCache {

	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;
	private final Map<String, byte[]> mPendingWrites = new LinkedHashMap<String, byte[]>();
	private boolean mClosed = false;

	public ImageCache(ImageCacheParams params) {
		mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
		mDiskCacheDir = params.diskCacheDir;
		mDiskCacheDir.mkdirs();
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

	public void addBitmapToMemCache(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
	}

	/**
	 * The cached bytes of the url, from the pending writes or the disk; null if absent.
	 */
	public synchronized byte[] getBytesFromDiskCache(String url) {
		byte[] pending = mPendingWrites.get(url);
		if (pending != null || mClosed) {
			return pending;
		}
		File file = fileFor(url);
		try {
			return file.exists() ? readAll(file) : null;
		} catch (IOException e) {
			return null;
		}
	}

	public synchronized void addBytesToDiskCache(String url, byte[] bytes) {
		if (!mClosed) {
			mPendingWrites.put(url, bytes);
		}
	}

	/**
	 * Writes the pending images to the disk.
	 */
	public synchronized void flush() {
		for (Map.Entry<String, byte[]> entry : mPendingWrites.entrySet()) {
			try {
				FileOutputStream out = new FileOutputStream(fileFor(entry.getKey()));
				out.write(entry.getValue());
				out.close();
			} catch (IOException e) {
				// the image is fetched again next time
			}
		}
		mPendingWrites.clear();
	}

	public synchronized void close() {
		flush();
		mClosed = true;
	}

	private File fileFor(String url) {
		return new File(mDiskCacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	private static byte[] readAll(File file) throws IOException {
		byte[] bytes = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(bytes);
		} finally {
			in.close();
		}
		return bytes;
	}

	/**
	 * Where and how much to cache: the disk cache is the folder of this name in the app's cache
	 * directory.
	 */
	public static class ImageCacheParams {
		public File diskCacheDir;
		public int memCacheSize = 4 * 1024;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/**
		 * Sizes the memory cache, in kilobytes, as this share of the heap.
		 */
		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
