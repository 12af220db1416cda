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
import com.elsano.behance.model.SearchUsersAdapterModel;
import com.elsano.behance.util.ImageFetcher;

/**
 * Adapter that backs the user search results grid.
 */
public class SearchUsersAdapter extends BaseAdapter {
	private final Context mContext;
	private ImageFetcher mImageFetcher;
	private int mItemHeight = 0;
	private int mNumColumns = 0;
	private AbsListView.LayoutParams mImageViewLayoutParams;
	private SearchUsersAdapterModel[] mData;
	
	public SearchUsersAdapter(Context context, ImageFetcher imageFethcer, SearchUsersAdapterModel[] data) {
		super();
		mContext = context;
		mImageViewLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		mImageFetcher = imageFethcer;
		mData = data;
	}
	
	public void add(SearchUsersAdapterModel[] dataToAdd) {
		int dataLength = mData.length;
		int dataToAddLength = dataToAdd.length;
		SearchUsersAdapterModel[] result = new SearchUsersAdapterModel[dataLength + dataToAddLength];
		System.arraycopy(mData, 0, result, 0, dataLength);
		System.arraycopy(dataToAdd, 0, result, dataLength, dataToAddLength);
		mData = result;
	}
	
	@Override
	public int getCount() {
		// Size + number of columns for top empty row
		return mData.length + mNumColumns;
	}
	
	@Override
	public Object getItem(int position) {
		return position < mNumColumns ?
				null : mData[position - mNumColumns];
	}
	
	@Override
	public long getItemId(int position) {
		return position < mNumColumns ? 0 : position - mNumColumns;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two types of views, the normal ImageView and the top row of empty views
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return (position < mNumColumns) ? 1 : 0;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		if (position < mNumColumns) {
			if (convertView == null) {
				convertView = new View(mContext);
			}
			// Top row spacer views get a zero height
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		} else {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.grid_item_search_users, container, false);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.profilePicture_imageView);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Check the height matches our calculated column width
			if (convertView.getLayoutParams().height != mItemHeight) {
				convertView.setLayoutParams(mImageViewLayoutParams);
			}

			// Finally load the image asynchronously into the ImageView, this also takes care of
			// setting a placeholder image while the background thread runs
			mImageFetcher.setLoadingImage(R.drawable.placeholder_user);
			mImageFetcher.loadImage(mData[position - mNumColumns].getImages().get("115"), imageView);
			
			TextView nameTextView = (TextView) convertView.findViewById(R.id.userDisplayName_textView);
			nameTextView.setText(mData[position - mNumColumns].getDisplayName());
			
			TextView fieldsTextView = (TextView) convertView.findViewById(R.id.fields_textView);
			fieldsTextView.setText(mData[position - mNumColumns].getFieldsString());
			
			// Also set the tags of the item view to the user's id and name
			convertView.setTag(mData[position - mNumColumns].getUserId());
			convertView.setTag(R.string.user_id, mData[position - mNumColumns].getUserId());
			convertView.setTag(R.string.user_name, mData[position - mNumColumns].getDisplayName());
		}
		return convertView;
	}
	
	/**
	 * Sets the item height. Useful for when we know the column width so the height can be
	 * set to match.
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
	
	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
	}
	
	public int getNumColumns() {
		return mNumColumns;
	}
}
