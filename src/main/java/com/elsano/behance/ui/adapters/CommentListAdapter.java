/*
 * Feeds a list of comments with an extra spacer row at each end. Position 0 is a top spacer sized
 * from the action bar height, and the position after the last comment is a bottom spacer sized
 * from the button bar height. Each position-based method maps list position p to comment index p -
 * 1, so 5 comments give a count of 7 with spacers at 0 and 6. Comment rows show the author's
 * picture, display name, text and relative creation time. Rows alternate between two background
 * drawables by position parity.
 */
package com.elsano.behance.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.elsano.behance.R;
import com.elsano.behance.model.BehanceComment;
import com.elsano.behance.util.Utils;

import java.util.List;

public class CommentListAdapter extends ArrayAdapter<BehanceComment> {
	private final Context mContext;
	private final List<BehanceComment> mValues;
	/**
	 * Both heights are read once in the constructor and reused for every spacer row.
	 */
	private int mActionBarHeight;
	private int mButtonBarHeight;
	/**
	 * Spacer height used when getButtonBarHeight reports 0.
	 */
	private static final int DEFAULT_BOTTOM_SPACE = 60;

	public CommentListAdapter(Context context, List<BehanceComment> values) {
		super(context, R.layout.list_item_comment, values);
		mContext = context;
		mValues = values;

		mActionBarHeight = Utils.getActionBarHeight(context);
		mButtonBarHeight = Utils.getButtonBarHeight(context);
	}

	@Override
	public int getCount() {
		// The two extra rows are the spacers, so an empty comment list still yields 2 rows.
		return mValues.size() + 2;
	}

	@Override
	public BehanceComment getItem(int position) {
		// Spacers have no comment behind them. With 3 comments, positions 0 and 4 return null and
		// position 1 returns comment 0.
		return position == 0 || position == mValues.size() + 1 ? null
				: mValues.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// Spacers use their own position as id and comment rows use p - 1. With 3 comments,
		// position 4 gets id 4 and position 2 gets id 1.
		return position == 0 || position == mValues.size() + 1 ? position
				: position - 1;
	}

	/**
	 * 3 view types - (normal, def top spacing, def bottom spacing)
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the top spacer, type 2 the bottom spacer and type 0 a comment. getView relies
		// on this so that a recycled convertView is already the layout its branch expects.
		return position == 0 ? 1 : position == mValues.size() + 1 ? 2 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.list_item_comment_first_row, parent, false);
			}
			// The top row is twice the action bar height, with one action bar height of top
			// padding, so its content starts below that band.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					mActionBarHeight * 2));
			convertView.setPadding(0, mActionBarHeight, 0, 8);
		} else if (position == mValues.size() + 1) {
			if (convertView == null) {
				convertView = new View(mContext);
			}
			convertView
					.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT,
							mButtonBarHeight == 0 ? DEFAULT_BOTTOM_SPACE
									: mButtonBarHeight));
			// The bottom spacer follows the same stripe rule as comments. With 3 comments it sits
			// at position 4, which is even, so it gets app_background.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.TRANSPARENT);
				convertView
						.setBackgroundResource(R.drawable.app_background);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
				convertView
						.setBackgroundResource(R.drawable.app_background_white);
			}
		} else {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.list_item_comment,
						parent, false);
			}

			ImageView userImage = (ImageView) convertView
					.findViewById(R.id.user_picture);
			// Picks the first non-empty image URL among keys "50", "115", "138"; with none, the
			// placeholder shows. A null user, images map or key throws, and the catch shows it too.
			try {
				if (!mValues.get(position - 1).getUser().getImages().get("50")
						.equals(""))
					UrlImageViewHelper.setUrlDrawable(userImage, 
							mValues.get(position - 1).getUser().getImages().get("50"),
							R.drawable.placeholder_user, null);
				else if (!mValues.get(position - 1).getUser().getImages()
						.get("115").equals(""))
					UrlImageViewHelper.setUrlDrawable(userImage, 
							mValues.get(position - 1).getUser().getImages().get("115"),
							R.drawable.placeholder_user, null);
				else if (!mValues.get(position - 1).getUser().getImages()
						.get("138").equals(""))
					UrlImageViewHelper.setUrlDrawable(userImage, 
							mValues.get(position - 1).getUser().getImages().get("138"),
							R.drawable.placeholder_user, null);
				else
					userImage.setImageResource(R.drawable.placeholder_user);
			} catch (Exception e) {
				userImage.setImageResource(R.drawable.placeholder_user);
			}

			TextView userName = (TextView) convertView
					.findViewById(R.id.userName_textView);
			userName.setText(mValues.get(position - 1).getUser()
					.getDisplayName());

			TextView comment = (TextView) convertView
					.findViewById(R.id.comment_textView);
			comment.setText(mValues.get(position - 1).getComment());

			TextView commentDate = (TextView) convertView
					.findViewById(R.id.commentDate_textView);
			// created_on is parsed as seconds and multiplied by 1000 to give milliseconds. For
			// example, "1500" becomes 1500000.
			commentDate.setText(Utils.timeAgoInWords(Long
					.parseLong(mValues.get(position - 1).getCreated_on()) * 1000));

			// The first comment sits at position 1, so it gets the white background, and the
			// stripes alternate from there.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.TRANSPARENT);
				convertView
						.setBackgroundResource(R.drawable.app_background);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
				convertView
						.setBackgroundResource(R.drawable.app_background_white);
			}
		}
		return convertView;
	}
}
