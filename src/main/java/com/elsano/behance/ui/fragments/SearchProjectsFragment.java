/*
 * Pages the project results of its query argument into the grid. An empty SearchProjectsAdapter is
 * wrapped in an EndlessSearchProjectsAdapter that receives the query. The grid's measured column
 * count and cell height go to the inner adapter.
 */
package com.elsano.behance.ui.fragments;

import com.elsano.behance.R;
import com.elsano.behance.model.SearchProjectsAdapterModel;
import com.elsano.behance.ui.adapters.EndlessSearchProjectsAdapter;
import com.elsano.behance.ui.adapters.SearchProjectsAdapter;
import com.elsano.behance.util.EndlessAdapter;

/**
 * The projects that match a search query.
 */
public class SearchProjectsFragment extends EndlessGridFragment {
	private SearchProjectsAdapter mAdapter;

	public static SearchProjectsFragment newInstance(String searchQuery) {
		return withArgument(new SearchProjectsFragment(), searchQuery);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_search_projects_results;
	}

	@Override
	protected EndlessAdapter createAdapter() {
		// Kept in a field because setColumns reaches this inner adapter after layout.
		mAdapter = new SearchProjectsAdapter(getActivity(), mImageFetcher,
				new SearchProjectsAdapterModel[0]);
		return new EndlessSearchProjectsAdapter(getActivity(), getArgument(), mAdapter);
	}

	@Override
	protected void setColumns(int numColumns, int itemHeight) {
		mAdapter.setNumColumns(numColumns);
		mAdapter.setItemHeight(itemHeight);
	}
}
