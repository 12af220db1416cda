package com.elsano.behance.util;

import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps an adapter and shows one pending item after its items while more may come. When that
 * item is shown, cacheInBackground() and, while more remain, appendCachedData() run off the main
 * thread; the change is then announced on the main thread, and the pending item goes once
 * cacheInBackground() says no more remain.
 */
public abstract class EndlessAdapter extends BaseAdapter {

	private final ListAdapter mWrapped;
	private View mPendingView = null;
	private boolean mKeepOnAppending = true;
	// The wrapped count as the list last heard it; it changes only on the main thread.
	private int mWrappedCount;

	public EndlessAdapter(ListAdapter wrapped) {
		mWrapped = wrapped;
		mWrappedCount = wrapped.getCount();
		mWrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				mWrappedCount = mWrapped.getCount();
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * The view shown as the last item while more data is loading.
	 */
	protected abstract View getPendingView(ViewGroup parent);

	/**
	 * Runs off the main thread; says whether more data remains.
	 */
	protected abstract boolean cacheInBackground() throws Exception;

	/**
	 * Runs off the main thread after cacheInBackground() said more data remains.
	 */
	protected abstract void appendCachedData();

	/**
	 * Called on the main thread when loading failed; the answer says whether to keep going.
	 */
	protected boolean onException(View pendingView, Exception e) {
		return false;
	}

	public ListAdapter getWrappedAdapter() {
		return mWrapped;
	}

	@Override
	public int getCount() {
		return mWrappedCount + (mKeepOnAppending ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < mWrappedCount ? mWrapped.getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position < mWrappedCount ? mWrapped.getItemId(position) : -1;
	}

	@Override
	public int getViewTypeCount() {
		return mWrapped.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position < mWrappedCount ? mWrapped.getItemViewType(position)
				: IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < mWrappedCount && mWrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < mWrappedCount) {
			return mWrapped.getView(position, convertView, parent);
		}
		if (mPendingView == null) {
			mPendingView = getPendingView(parent);
			new AppendTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return mPendingView;
	}

	private class AppendTask extends AsyncTask<Void, Void, Exception> {
		private boolean mMoreRemain;

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				if (cacheInBackground()) {
					appendCachedData();
				}
				mMoreRemain = cacheInBackground();
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception e) {
			mKeepOnAppending = e == null ? mMoreRemain : onException(mPendingView, e);
			mPendingView = null;
			mWrappedCount = mWrapped.getCount();
			notifyDataSetChanged();
		}
	}
}
