/*
 * Feeds a grid of project search results, each cell showing a cover, title, owners, fields and the
 * appreciation, view and comment counts. The first mNumColumns positions are spacer views, so data
 * position p is mData[p - mNumColumns]; with 2 columns, position 2 is the first project. The
 * spacer height is the action bar height when mWithActionBarExtraSpace is set, and 0 otherwise,
 * which is the default. New pages arrive through add, and setItemHeight keeps the cell height and
 * the ImageFetcher's image size in step.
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
import com.elsano.behance.model.SearchProjectsAdapterModel;
import com.elsano.behance.util.ImageFetcher;
import com.elsano.behance.util.Utils;

public class SearchProjectsAdapter extends BaseAdapter {
	private final Context mContext;
	private int mItemHeight = 0;
	private int mNumColumns = 0;
	private AbsListView.LayoutParams mImageViewLayoutParams;
	private ImageFetcher mImageFetcher;
	private SearchProjectsAdapterModel[] mData;
	/**
	 * False by default; EndlessUserProjectsAdapter turns it on.
	 */
	private boolean mWithActionBarExtraSpace;

	public SearchProjectsAdapter(Context context, ImageFetcher imageFetcher, SearchProjectsAdapterModel[] data) {    
		super();
		this.mContext = context;
		mImageViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		mImageFetcher = imageFetcher;
		mData = data;
		mWithActionBarExtraSpace = false;
	}
	
	@Override
	public int getCount() {
		// One spacer per column comes before the data and fills the first grid row.
		return mData.length + mNumColumns;
	}

	@Override
	public Object getItem(int position) {
		// Spacer positions have no item and return null.
		return position < mNumColumns ? null : mData[position - mNumColumns];
	}

	@Override
	public long getItemId(int position) {
		// The data index serves as a stable id that appending does not change; spacers all report
		// 0.
		return position < mNumColumns ? 0 : position - mNumColumns;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// Separate view types keep plain spacer views and inflated result cells from being
		// recycled into each other.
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
            // Set empty view with height of ActionBar, or no height without the extra space
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mWithActionBarExtraSpace ? Utils.getActionBarHeight(mContext) : 0));
            return convertView;
        }
		
		// Now handle the main image view
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item_search_projects, container, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.coverImage_imageView);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Check the height matches our calculated column width
		if (convertView.getLayoutParams().height != mItemHeight) {
			convertView.setLayoutParams(mImageViewLayoutParams);
		}
		
		// The cover URL is handed to the shared ImageFetcher together with the target ImageView.
		mImageFetcher.loadImage(mData[position - mNumColumns].getProjectCoverUrl(), imageView);
		TextView textTitle = (TextView) convertView.findViewById(R.id.title_textView);
        textTitle.setText(mData[position - mNumColumns].getProjectName());
		TextView textOwners = (TextView) convertView.findViewById(R.id.owners_textView);
		textOwners.setText(mData[position - mNumColumns].getOwnersDisplayNamesString());
		TextView textFields = (TextView) convertView.findViewById(R.id.fields_textView);
		textFields.setText(mData[position - mNumColumns].getFieldsString());
		TextView textNrOfAppreciations = (TextView) convertView.findViewById(R.id.likes_textView);
		textNrOfAppreciations.setText(mData[position - mNumColumns].getNumberOfAppreciations());
		TextView textNrOfViews = (TextView) convertView.findViewById(R.id.views_textView);
		textNrOfViews.setText(mData[position - mNumColumns].getNumberOfViews());
		TextView textNrOfComments = (TextView) convertView.findViewById(R.id.comments_textView);
		textNrOfComments.setText(mData[position - mNumColumns].getNumberOfComments());
		
		// Project id and name are kept on the cell with string resource ids as tag keys, so they
		// can be read back from the view later.
		convertView.setTag(R.string.project_id, mData[position - mNumColumns].getProjectId());
		convertView.setTag(R.string.project_name, mData[position - mNumColumns].getProjectName());

		return convertView;
	}
	
	/**
	 * Appends by copying the old and new items into a fresh array. Observers are not notified
	 * here, and mData must already be non-null because its length is read first.
	 */
	public void add(SearchProjectsAdapterModel[] data){
		int dataLength = this.mData.length;
		int dataAddLenght = data.length;
		SearchProjectsAdapterModel[] newData = new SearchProjectsAdapterModel[dataLength + dataAddLenght];
		
		System.arraycopy(mData, 0, newData, 0, dataLength);
		System.arraycopy(data, 0, newData, dataLength, dataAddLenght);
		
		this.mData = newData;
	}

	/**
	 * An unchanged height returns at once. Otherwise it builds new shared params, sets a new image
	 * size on the fetcher and redraws.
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
	 * Sets the spacer count; the grid is not refreshed here.
	 */
	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
	}

	public int getNumColumns() {
		return mNumColumns;
	}

	public boolean isWithActionBarExtraSpace() {
		return mWithActionBarExtraSpace;
	}

	/**
	 * The flag is read each time a spacer is bound, so a change shows once the spacer rows are
	 * redrawn.
	 */
	public void setWithActionBarExtraSpace(boolean mWithActionBarExtraSpace) {
		this.mWithActionBarExtraSpace = mWithActionBarExtraSpace;
	}
}
