package com.elsano.behance.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsano.behance.R;
import com.elsano.behance.model.SearchProjectsAdapterModel;
import com.elsano.behance.ui.adapters.EndlessSearchProjectsAdapter;
import com.elsano.behance.ui.adapters.SearchProjectsAdapter;
import com.elsano.behance.util.EndlessAdapter;

/**
 * The projects that match a search query.
 */
public class SearchProjectsFragment extends EndlessGridFragment {
	private static final String SEARCH_QUERY = "search_query";

	private SearchProjectsAdapter mAdapter;

	public static SearchProjectsFragment newInstance(String searchQuery) {
		SearchProjectsFragment fragment = new SearchProjectsFragment();
		Bundle args = new Bundle();
		args.putString(SEARCH_QUERY, searchQuery);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createGridView(inflater, container, R.layout.fragment_search_projects_results);
	}

	@Override
	protected EndlessAdapter createAdapter() {
		mAdapter = new SearchProjectsAdapter(getActivity(), mImageFetcher,
				new SearchProjectsAdapterModel[0]);
		return new EndlessSearchProjectsAdapter(getActivity(), getArguments().getString(
				SEARCH_QUERY), mAdapter);
	}

	@Override
	protected void setColumns(int numColumns, int itemHeight) {
		mAdapter.setNumColumns(numColumns);
		mAdapter.setItemHeight(itemHeight);
	}
}
