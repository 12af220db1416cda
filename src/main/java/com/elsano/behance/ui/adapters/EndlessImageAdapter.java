/*
 * Wraps an ImageAdapter in EndlessAdapter so a grid of projects for one creative field grows page
 * by page. Each appendCachedData call fetches page mCurrentPage from the project search service
 * and parses it with Gson. Each project becomes an ImageAdapterModel, the batch is added to the
 * wrapped adapter, and the page number then advances. cacheInBackground returns mHasNextPage,
 * which is cleared by a short page, a repeated first id, no connection, or a 429 reply. The
 * no-connection and too-many-requests dialogs each show at most once per adapter instance.
 * getPendingView supplies a spinning loading icon while a page is pending.
 */
package com.elsano.behance.ui.adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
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
import com.elsano.behance.model.ImageAdapterModel;
import com.elsano.behance.service.BehanceService;
import com.elsano.behance.ui.dialogs.OpenInternetDialogFragment;
import com.elsano.behance.ui.dialogs.TooManyRequestsDialog;
import com.elsano.behance.util.EndlessAdapter;
import com.elsano.behance.util.Utils;

import java.util.ArrayList;
import java.util.Map;

public class EndlessImageAdapter extends EndlessAdapter {
	private static final String TAG = EndlessImageAdapter.class.getSimpleName();

	private RotateAnimation mRotateAnimation = null;
	private View mPendingView = null;
	private Context mContext;
	/**
	 * Starts at 1 and advances only after a page has been added, so a failed or repeated page is
	 * requested again with the same number.
	 */
	private int mCurrentPage = 1;
	/**
	 * Nothing here sets this back to true, so once cleared, this adapter stops asking for more
	 * pages.
	 */
	private boolean mHasNextPage = true;
	private String mCurrentCreativeField = "";
	private FragmentManager mFragmentManager;
	private boolean mShownNoInternetDialog = false;
	private boolean mShownManyRequestsDialog = false;

	/**
	 * A full page holds this many projects. Fewer than this marks the last page.
	 */
	private static final int NUMBER_OF_PROJECTS_PER_PAGE = 12;
	/**
	 * Empty until the first page arrives, so the first page is not compared with a real id.
	 */
	private String firstId = "";

	private ImageAdapter mImageAdapter;

	public EndlessImageAdapter(Context context,
			FragmentManager fragmentManager, String creativeField,
			ImageAdapter adapter) {
		super(adapter);
		mImageAdapter = adapter;
		mContext = context;
		// Spins the loading icon a full turn about its centre every 600 ms, repeating with no end.
		mRotateAnimation = new RotateAnimation(0f, 360, RotateAnimation.RELATIVE_TO_SELF,
				.5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
		mRotateAnimation.setDuration(600);
		mRotateAnimation.setRepeatMode(RotateAnimation.RESTART);
		mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		mCurrentCreativeField = creativeField;
		mFragmentManager = fragmentManager;
	}

	@Override
	protected View getPendingView(ViewGroup parent) {

		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.fragment_image_grid, null);
		// Inflates the grid layout and hides its grid. mPendingView ends up pointing at the
		// loading icon, which startProgressAnimation then spins.
		mPendingView = view.findViewById(R.id.gridView);
		mPendingView.setVisibility(View.GONE);

		mPendingView = view.findViewById(R.id.loading_icon);
		mPendingView.setVisibility(View.VISIBLE);

		startProgressAnimation();

		return (view);
	}

	@Override
	protected boolean cacheInBackground() {
		// Only reports whether another page is wanted. The request itself is made in
		// appendCachedData.
		if (mHasNextPage)
			return true;
		else
			return false;
	}

	@Override
	protected void appendCachedData() {
		String result = getProjects(mCurrentPage, mCurrentCreativeField);
		// getProjects returns an empty string when offline, and then nothing is added.
		if (result != null && result.compareTo("") != 0) {
			try {
				Gson gson = new Gson();
				GetProjectsResponse response = gson.fromJson(result,
						GetProjectsResponse.class);

				// Must run before firstId is overwritten: it compares this page's first id with
				// the previous page's. If page 2 starts with the same id as page 1, paging stops
				// and the repeated page is not added.
				setHasNextPage(response);
				if (response.getProjects().get(0).getId().equals(firstId)) return;

				// Remember the first project to detect a repeated page
				firstId = response.getProjects().get(0).getId();
				ImageAdapterModel[] coverImageUrls = getCoverImageUrls(response);

				// Add new data
				ImageAdapter modelListAdapter = (ImageAdapter) getWrappedAdapter();
				modelListAdapter.add(coverImageUrls);

				mCurrentPage++;
			} catch (Exception e) {
				Log.d(TAG + "appendCachedData", e.toString());
				// When the body is the service's 429 reply, paging stops and the dialog shows only
				// the first time.
				if (result.trim().equals("{\"valid\":0,\"http_code\":429}")) {
					mHasNextPage = false;
					
					if (!mShownManyRequestsDialog) {
						showToManyRequestsDialog();
						mShownManyRequestsDialog = true;
					}
				}
			}
		}
	}

	@Override
	protected boolean onException(View pendingView, Exception e) {
		// Shows the short toast before EndlessAdapter's own handling decides the return value.
		Toast.makeText(mContext, "Problem in getting data!", Toast.LENGTH_SHORT)
				.show();
		return (super.onException(pendingView, e));
	}

	public ImageAdapter getImageAdapter() {
		return mImageAdapter;
	}

	public String getProjects(int page, String creativeField) {
		String response = "";
		// When offline, no request is made and the result stays empty. Paging also ends here, so
		// this does not loop.
		if (Utils.isOnline(mContext)) {
			BehanceService behanceService = new BehanceService(BehanceService.SEARCH_PROJECTS_ACTION);
			Map<String, String> requestParams = behanceService.getParams();
			requestParams.put("field", creativeField);
			requestParams.put("page", Integer.toString(page));

			response = behanceService.callService();
		} else {
			mHasNextPage = false;
			
			// Show the dialog only once
			if (!mShownNoInternetDialog) {
				showNoInternetConnectionDialog();
				mShownNoInternetDialog = true;
			}
		}

		return response;
	}

	/**
	 * Show no internet dialog.
	 */
	private void showNoInternetConnectionDialog() {
		OpenInternetDialogFragment dialog = new OpenInternetDialogFragment();
		dialog.show(mFragmentManager, "OpenInternetDialogFragment");		
	}

	/**
	 * Show too many requests dialog
	 */
	private void showToManyRequestsDialog() {
		TooManyRequestsDialog dialog = new TooManyRequestsDialog();
		dialog.show(mFragmentManager, "TooManyRequestsDialog");
	}

	private ImageAdapterModel[] getCoverImageUrls(GetProjectsResponse response) {

		ArrayList<ImageAdapterModel> data = new ArrayList<ImageAdapterModel>();
		for (BehanceProject currentProject : response.getProjects()) {
			// Takes the cover under key "404" and the stats "appreciations", "views" and
			// "comments", in the order the model constructor expects.
			ImageAdapterModel current = new ImageAdapterModel(
					currentProject.getId(), currentProject.getCovers().get(
							"404"), currentProject.getName(), currentProject
							.getStats().get("appreciations"), currentProject
							.getStats().get("views"), currentProject.getStats()
							.get("comments"));

			data.add(current);
		}
		ImageAdapterModel[] array = new ImageAdapterModel[data.size()];
		array = data.toArray(array);
		return array;
	}

	private void setHasNextPage(GetProjectsResponse response) {
		// For example, a page of 12 projects keeps paging and a page of 7 ends it.
		if (response.getProjects().size() < NUMBER_OF_PROJECTS_PER_PAGE) {
			mHasNextPage = false;
		}
		// Called before firstId is updated, so this compares with the previous page's first id.
		if (response.getProjects().get(0).getId().equals(firstId)) {
			mHasNextPage = false;
		}
	}

	private void startProgressAnimation() {
		// Null until getPendingView has run, so starting before that does nothing.
		if (mPendingView != null) {
			mPendingView.startAnimation(mRotateAnimation);
		}
	}
}
