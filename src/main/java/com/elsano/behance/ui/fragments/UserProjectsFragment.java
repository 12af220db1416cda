/*
 * Pages one user's projects, named by the user id argument, into the grid. It reuses the project
 * search adapter for the cells, wrapped in an EndlessUserProjectsAdapter. The measured column
 * count and cell height go to the inner adapter.
 */
package com.elsano.behance.ui.fragments;

import com.elsano.behance.R;
import com.elsano.behance.model.SearchProjectsAdapterModel;
import com.elsano.behance.ui.adapters.EndlessUserProjectsAdapter;
import com.elsano.behance.ui.adapters.SearchProjectsAdapter;
import com.elsano.behance.util.EndlessAdapter;

/**
 * The projects of one user.
 */
public class UserProjectsFragment extends EndlessGridFragment {
	private SearchProjectsAdapter mAdapter;

	public static UserProjectsFragment newInstance(String userId) {
		return withArgument(new UserProjectsFragment(), userId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_projects;
	}

	@Override
	protected EndlessAdapter createAdapter() {
		// Kept in a field because setColumns reaches this inner adapter after layout.
		mAdapter = new SearchProjectsAdapter(getActivity(), mImageFetcher,
				new SearchProjectsAdapterModel[0]);
		return new EndlessUserProjectsAdapter(getActivity(), getArgument(), mAdapter);
	}

	@Override
	protected void setColumns(int numColumns, int itemHeight) {
		mAdapter.setNumColumns(numColumns);
		mAdapter.setItemHeight(itemHeight);
	}
}
