package com.elsano.behance.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsano.behance.R;
import com.elsano.behance.model.SearchProjectsAdapterModel;
import com.elsano.behance.ui.adapters.EndlessUserProjectsAdapter;
import com.elsano.behance.ui.adapters.SearchProjectsAdapter;
import com.elsano.behance.util.EndlessAdapter;

/**
 * The projects of one user.
 */
public class UserProjectsFragment extends EndlessGridFragment {
	private static final String USER_ID = "user_id";

	private SearchProjectsAdapter mAdapter;

	public static UserProjectsFragment newInstance(String userId) {
		UserProjectsFragment fragment = new UserProjectsFragment();
		Bundle args = new Bundle();
		args.putString(USER_ID, userId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createGridView(inflater, container, R.layout.fragment_user_projects);
	}

	@Override
	protected EndlessAdapter createAdapter() {
		mAdapter = new SearchProjectsAdapter(getActivity(), mImageFetcher,
				new SearchProjectsAdapterModel[0]);
		return new EndlessUserProjectsAdapter(getActivity(), getArguments().getString(USER_ID),
				mAdapter);
	}

	@Override
	protected void setColumns(int numColumns, int itemHeight) {
		mAdapter.setNumColumns(numColumns);
		mAdapter.setItemHeight(itemHeight);
	}
}
