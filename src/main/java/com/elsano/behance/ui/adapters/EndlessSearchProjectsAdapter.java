/*
 * Pages through project search results for a text query, feeding a SearchProjectsAdapter through
 * EndlessAdapter. appendCachedData fetches page mCurrentPage with the query as the "q" parameter
 * and parses it with Gson. Each project becomes a SearchProjectsAdapterModel holding its id, name,
 * fields, "404" cover, owners and stats, and the batch is appended before the page number
 * advances. mHasNextPage, returned by cacheInBackground, ends paging on a short page, a repeated
 * first id, any parse failure, or no connection. No dialogs are shown; onException picks its toast
 * by checking connectivity.
 */
package com.elsano.behance.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elsano.behance.R;
import com.elsano.behance.model.BehanceProject;
import com.elsano.behance.model.GetProjectsResponse;
import com.elsano.behance.model.SearchProjectsAdapterModel;
import com.elsano.behance.service.BehanceService;
import com.elsano.behance.util.EndlessAdapter;
import com.elsano.behance.util.Utils;

import java.util.ArrayList;
import java.util.Map;

public class EndlessSearchProjectsAdapter extends EndlessAdapter {
	private static final String TAG = EndlessSearchProjectsAdapter.class.getSimpleName();

	private RotateAnimation mRotateAnimation = null;
	private View mPendingView = null;
	private Context mContext;
	/**
	 * Advances only after a page has been appended, so the next request asks for the following
	 * page.
	 */
	private int mCurrentPage = 1;
	/**
	 * Only ever set to false here, so a query that fails once does not page again through this
	 * adapter.
	 */
	private boolean mHasNextPage = true;
	private String mSearchQuery = "";

	/**
	 * A page with fewer projects than this is taken as the last one.
	 */
	private static final int NUMBER_OF_PROJECTS_PER_PAGE = 12;
	/**
	 * Empty before the first page, then holds the first id of the most recent page that was added.
	 */
	private String firstId = "";

	private SearchProjectsAdapter searchProjectsAdapter;

	public EndlessSearchProjectsAdapter(Context context, String searchQuery,
			SearchProjectsAdapter adapter) {
		super(adapter);
		searchProjectsAdapter = adapter;
		mContext = context;
		// Builds the loading icon's spin: a full turn about its centre every 600 ms, repeated with
		// no end.
		mRotateAnimation = new RotateAnimation(0f, 360,
				RotateAnimation.RELATIVE_TO_SELF, .5f,
				RotateAnimation.RELATIVE_TO_SELF, .5f);
		mRotateAnimation.setDuration(600);
		mRotateAnimation.setRepeatMode(RotateAnimation.RESTART);
		mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		mSearchQuery = searchQuery;
	}

	@Override
	protected View getPendingView(ViewGroup parent) {

		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.fragment_search_projects_results, null);
		// Hides the results grid and shows the loading icon from the search results layout.
		// mPendingView is left on the icon for startProgressAnimation.
		mPendingView = view.findViewById(R.id.gridView);
		mPendingView.setVisibility(View.GONE);

		mPendingView = view.findViewById(R.id.loading_icon);
		mPendingView.setVisibility(View.VISIBLE);

		startProgressAnimation();

		return (view);
	}

	@Override
	protected boolean cacheInBackground() {
		// Only answers whether more pages are wanted. Fetching happens in appendCachedData.
		if (mHasNextPage)
			return true;
		else
			return false;
	}

	@Override
	protected void appendCachedData() {
		String result = getProjects(mCurrentPage, mSearchQuery);
		// An empty result means getProjects found no connection, so nothing is parsed.
		if (result != null && result.compareTo("") != 0) {
			try {
				Gson gson = new Gson();
				GetProjectsResponse response = gson.fromJson(result,
						GetProjectsResponse.class);

				// Must run before firstId is overwritten, since it compares this page's first id
				// with the previous page's. A repeated page ends paging and is not added.
				setHasNextPage(response);
				if (response.getProjects().get(0).getId().equals(firstId)) return;

				// Remember the first project to detect a repeated page
				firstId = response.getProjects().get(0).getId();
				SearchProjectsAdapterModel[] coverImageUrls = getDataModel(response);

				// Add new data
				SearchProjectsAdapter modelListAdapter = (SearchProjectsAdapter) getWrappedAdapter();
				modelListAdapter.add(coverImageUrls);

				mCurrentPage++;
			} catch (Exception e) {
				// Unlike the image grid adapter, any failure here stops paging, including an empty
				// projects list reaching get(0).
				Log.d(TAG + "appendCachedData", e.toString());
				mHasNextPage = false;
			}
		}
	}

	@Override
	protected boolean onException(View pendingView, Exception e) {
		// The offline check runs at the time of the failure, giving the network message only when
		// the connection is down at that moment.
		if (!Utils.isOnline(mContext)) {
			Toast.makeText(mContext, R.string.toast_no_network_connection,
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(mContext, "Problem in getting data!",
					Toast.LENGTH_SHORT).show();
		}
		return (super.onException(pendingView, e));
	}

	public SearchProjectsAdapter getImageAdapter() {
		return searchProjectsAdapter;
	}

	public String getProjects(int page, String searchQuery) {
		String response = "";
		// When offline, no request is made and an empty string is returned. Paging stops without
		// any dialog.
		if (Utils.isOnline(mContext)) {
			BehanceService behanceService = new BehanceService(BehanceService.SEARCH_PROJECTS_ACTION);
			Map<String, String> requestParams = behanceService.getParams();
			requestParams.put("q", searchQuery);
			requestParams.put("page", Integer.toString(page));

			response = behanceService.callService();
		} else {
			mHasNextPage = false;
		}

		return response;
	}

	private SearchProjectsAdapterModel[] getDataModel(
			GetProjectsResponse response) {

		ArrayList<SearchProjectsAdapterModel> data = new ArrayList<SearchProjectsAdapterModel>();
		for (BehanceProject currentProject : response.getProjects()) {
			SearchProjectsAdapterModel current = new SearchProjectsAdapterModel();
			current.setProjectId(currentProject.getId());
			current.setProjectName(currentProject.getName());
			current.setFields(currentProject.getFields());
			// The cover URL comes from the "404" key of the covers map.
			current.setProjectCoverUrl(currentProject.getCovers().get("404"));
			current.setOwners(currentProject.getOwners());
			current.setFields(currentProject.getFields());
			// Stats are read by the keys "views", "comments" and "appreciations".
			current.setNumberOfViews(currentProject.getStats().get("views"));
			current.setNumberOfComments(currentProject.getStats().get(
					"comments"));
			current.setNumberOfAppreciations(currentProject.getStats().get(
					"appreciations"));

			data.add(current);
		}
		SearchProjectsAdapterModel[] array = new SearchProjectsAdapterModel[data
				.size()];
		array = data.toArray(array);
		return array;
	}

	private void setHasNextPage(GetProjectsResponse response) {
		// For example, 12 projects keeps paging and 5 ends it.
		if (response.getProjects().size() < NUMBER_OF_PROJECTS_PER_PAGE) {
			mHasNextPage = false;
		}
		// Compares with the previous page's first id, because appendCachedData updates firstId
		// only after this call.
		if (response.getProjects().get(0).getId().equals(firstId)) {
			mHasNextPage = false;
		}
	}

	private void startProgressAnimation() {
		// Does nothing until getPendingView has set the icon.
		if (mPendingView != null) {
			mPendingView.startAnimation(mRotateAnimation);
		}
	}

}
