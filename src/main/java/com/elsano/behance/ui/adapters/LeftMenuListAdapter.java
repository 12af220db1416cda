/*
 * Builds a menu list of plain items and separator rows in the order they are added. Separator
 * positions are remembered in a set. That set alone decides each row's view type, its layout and
 * whether it can be clicked.
 */
package com.elsano.behance.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsano.behance.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The menu's creative fields under separator rows; separators can't be clicked.
 */
public class LeftMenuListAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	private final LayoutInflater mInflater;
	private final ArrayList<String> mData = new ArrayList<String>();
	private final Set<Integer> mSeparators = new HashSet<Integer>();

	public LeftMenuListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void addItem(String item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(String item) {
		// The separator's position is the list size before the add. On a list of 3 items it marks
		// position 3, which is where addItem then puts it.
		mSeparators.add(mData.size());
		addItem(item);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A position is a separator only if addSeparatorItem recorded it; all other positions are
		// items.
		return mSeparators.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled row by row instead of treating every row as
		// clickable.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getViewTypeCount is 2, so recycled views come back only for rows of the same type.
		// Inflating only when convertView is null therefore keeps the separator and item layouts
		// apart.
		if (convertView == null) {
			convertView = mInflater.inflate(getItemViewType(position) == TYPE_SEPARATOR
					? R.layout.list_item_left_menu_separator : R.layout.list_item_left_menu,
					parent, false);
		}
		((TextView) convertView).setText(mData.get(position));
		return convertView;
	}
}
