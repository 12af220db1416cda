/*
 * Feeds a grid of project covers from an array of ImageAdapterModel, using the first mNumColumns
 * positions as empty spacer views as tall as the action bar. Every data position is shifted by
 * mNumColumns, so position p shows mData[p - mNumColumns]; with 3 columns, position 5 shows
 * mData[2]. Covers load through the shared ImageFetcher, and setItemHeight keeps its image size in
 * line with the row height. add grows the data by copying into a new array.
 */
package com.elsano.behance.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsano.behance.R;
import com.elsano.behance.model.ImageAdapterModel;
import com.elsano.behance.util.ImageFetcher;
import com.elsano.behance.util.Utils;

public class ImageAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Row height for image cells; it is 0 until setItemHeight is called, while the layout params
	 * start at MATCH_PARENT.
	 */
	private int mItemHeight = 0;
	private int mNumColumns = 0;
	/**
	 * Read once at construction, so every spacer row uses this same height.
	 */
	private int mActionBarHeight = 0;
	private AbsListView.LayoutParams mImageViewLayoutParams;
	private ImageFetcher mImageFetcher;
	private ImageAdapterModel[] mData;

	public ImageAdapter(Context context, ImageFetcher imageFetcher, ImageAdapterModel[] data) {    
		super();
		this.mContext = context;
		mImageViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		mActionBarHeight = Utils.getActionBarHeight(mContext);
		mImageFetcher = imageFetcher;
		mData = data;
	}
	
	/**
	 * Builds a new array with the old items followed by the new ones; it does not notify observers
	 * itself.
	 */
	public void add(ImageAdapterModel[] data){
		int dataLength = this.mData.length;
		int dataAddLenght = data.length;
		ImageAdapterModel[] newData = new ImageAdapterModel[dataLength + dataAddLenght];
		
		System.arraycopy(mData, 0, newData, 0, dataLength);
		System.arraycopy(data, 0, newData, dataLength, dataAddLenght);
		
		this.mData = newData;
	}
	
	@Override
	public int getCount() {
		// One spacer per column comes before the data, so the spacers fill exactly the first row.
		return mData.length + mNumColumns;
	}

	@Override
	public Object getItem(int position) {
		return position < mNumColumns ? null : mData[position - mNumColumns];
	}

	@Override
	public long getItemId(int position) {
		// The data index serves as the id, so ids stay the same as items are appended; all spacers
		// share id 0.
		return position < mNumColumns ? 0 : position - mNumColumns;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// Spacers use type 1 and images type 0, so a recycled image cell is never handed to a
		// spacer position, or the reverse.
		return (position < mNumColumns) ? 1 : 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		// First check if this is the top row
        if (position < mNumColumns) {
            if (convertView == null) {
                convertView = new View(mContext);
            }
            // Set empty view with height of ActionBar
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mActionBarHeight));
            return convertView;
        }
		
		// Now handle the main image view
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item_image, container, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.coverImage_imageView);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Check the height matches our calculated column width
		if (convertView.getLayoutParams().height != mItemHeight) {
			convertView.setLayoutParams(mImageViewLayoutParams);
		}
		
		mImageFetcher.loadImage(mData[position - mNumColumns].getProjectCoverUrl(), imageView);
		// Project id and name are stored on the cell with string resource ids as tag keys, so they
		// can be read back from the view.
		convertView.setTag(R.string.project_id, mData[position - mNumColumns].getProjectId());
		convertView.setTag(R.string.project_name, mData[position - mNumColumns].getProjectName());
		
		TextView textTitle = (TextView) convertView.findViewById(R.id.title_TextView);
        textTitle.setText(mData[position - mNumColumns].getProjectName());
		TextView textLikes = (TextView) convertView.findViewById(R.id.main_likes_textView);
		textLikes.setText(mData[position - mNumColumns].getProjectNrOfAppreciations());
		TextView textViews = (TextView) convertView.findViewById(R.id.main_views_textView);
		textViews.setText(mData[position - mNumColumns].getProjectNrOfViews());
		TextView textComments = (TextView) convertView.findViewById(R.id.main_comments_textView);
		textComments.setText(mData[position - mNumColumns].getProjectNrOfComments());

		return convertView;
	}

	/**
	 * Ignores an unchanged height. Otherwise it rebuilds the shared params, tells the fetcher the
	 * new image size and redraws the grid.
	 */
	public void setItemHeight(int height) {
		if (height == mItemHeight) {
			return;
		}
		mItemHeight = height;
		mImageViewLayoutParams =
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight);
		mImageFetcher.setImageSize(height);
		notifyDataSetChanged();
	}

	/**
	 * Changes how many spacers come before the data; it does not refresh the grid itself.
	 */
	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
	}

	public int getNumColumns() {
		return mNumColumns;
	}
}
