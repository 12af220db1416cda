/*
 * Pages the user results of its query argument into the grid. An empty SearchUsersAdapter is
 * wrapped in an EndlessSearchUsersAdapter that receives the query. The measured column count and
 * cell height go to the inner adapter.
 */
package com.elsano.behance.ui.fragments;

import com.elsano.behance.R;
import com.elsano.behance.model.SearchUsersAdapterModel;
import com.elsano.behance.ui.adapters.EndlessSearchUsersAdapter;
import com.elsano.behance.ui.adapters.SearchUsersAdapter;
import com.elsano.behance.util.EndlessAdapter;

/**
 * The users that match a search query.
 */
public class SearchUsersFragment extends EndlessGridFragment {
	private SearchUsersAdapter mAdapter;

	public static SearchUsersFragment newInstance(String searchQuery) {
		return withArgument(new SearchUsersFragment(), searchQuery);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_users_results;
	}

	@Override
	protected EndlessAdapter createAdapter() {
		// Kept in a field because setColumns reaches this inner adapter after layout.
		mAdapter = new SearchUsersAdapter(getActivity(), mImageFetcher,
				new SearchUsersAdapterModel[0]);
		return new EndlessSearchUsersAdapter(getActivity(), getArgument(), mAdapter);
	}

	@Override
	protected void setColumns(int numColumns, int itemHeight) {
		mAdapter.setNumColumns(numColumns);
		mAdapter.setItemHeight(itemHeight);
	}
}
