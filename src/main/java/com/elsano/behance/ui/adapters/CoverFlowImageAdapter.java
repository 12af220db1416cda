/*
 * Feeds a Gallery-based view with square image cells. Each position maps to one URL in the list.
 * getView reuses or creates an ImageView, sizes it to the thumbnail dimension and asks the shared
 * ImageFetcher to fill it.
 */
package com.elsano.behance.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elsano.behance.R;
import com.elsano.behance.util.ImageFetcher;

import java.util.ArrayList;

/**
 * One image a URL for the cover flow, loaded through the fetcher.
 */
@SuppressWarnings("deprecation")
public class CoverFlowImageAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<String> mImageUrls;
	private final ImageFetcher mImageFetcher;
	private final int mItemSize;

	public CoverFlowImageAdapter(Context context, ArrayList<String> imageUrls,
			ImageFetcher imageFetcher) {
		mContext = context;
		mImageUrls = imageUrls;
		mImageFetcher = imageFetcher;
		// Read once at construction; every cell is mItemSize pixels wide and high.
		mItemSize = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
	}

	@Override
	public int getCount() {
		return mImageUrls.size();
	}

	@Override
	public String getItem(int position) {
		return mImageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever returns ImageViews, so any recycled view
		// it gets back is one of them.
		ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(mContext);
		imageView.setLayoutParams(new Gallery.LayoutParams(mItemSize, mItemSize));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The load runs on every bind, including recycled views, so a reused view is given the URL
		// of its new position.
		mImageFetcher.loadImage(mImageUrls.get(position), imageView);
		return imageView;
	}
}
