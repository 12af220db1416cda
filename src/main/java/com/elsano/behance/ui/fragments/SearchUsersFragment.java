package com.elsano.behance.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsano.behance.R;
import com.elsano.behance.model.SearchUsersAdapterModel;
import com.elsano.behance.ui.adapters.EndlessSearchUsersAdapter;
import com.elsano.behance.ui.adapters.SearchUsersAdapter;
import com.elsano.behance.util.EndlessAdapter;

/**
 * The users that match a search query.
 */
public class SearchUsersFragment extends EndlessGridFragment {
	private static final String SEARCH_QUERY = "search_query";

	private SearchUsersAdapter mAdapter;

	public static SearchUsersFragment newInstance(String searchQuery) {
		SearchUsersFragment fragment = new SearchUsersFragment();
		Bundle args = new Bundle();
		args.putString(SEARCH_QUERY, searchQuery);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createGridView(inflater, container, R.layout.fragment_search_users_results);
	}

	@Override
	protected EndlessAdapter createAdapter() {
		mAdapter = new SearchUsersAdapter(getActivity(), mImageFetcher,
				new SearchUsersAdapterModel[0]);
		return new EndlessSearchUsersAdapter(getActivity(),
				getArguments().getString(SEARCH_QUERY), mAdapter);
	}

	@Override
	protected void setColumns(int numColumns, int itemHeight) {
		mAdapter.setNumColumns(numColumns);
		mAdapter.setItemHeight(itemHeight);
	}
}
