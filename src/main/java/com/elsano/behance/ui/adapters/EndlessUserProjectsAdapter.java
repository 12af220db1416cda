/*
 * Pages through one user's projects and appends each page to a wrapped SearchProjectsAdapter,
 * showing a spinning loading view while a page is pending. cacheInBackground only reports
 * mHasNextPage. appendCachedData fetches the current page through getProjectsForUser, parses it
 * with Gson, updates mHasNextPage and firstId, maps projects with getDataModel and adds them to
 * the wrapped adapter. Paging stops when offline, on a short page, on a page whose first id
 * repeats the previous one, or on any exception while parsing or mapping.
 */
package com.elsano.behance.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

public class EndlessUserProjectsAdapter extends EndlessAdapter {

	private static final String TAG = EndlessUserProjectsAdapter.class.getSimpleName();
	private static final int NUMBER_OF_PROJECTS_PER_PAGE = 12;
	
	/** Animation resources **/
	private RotateAnimation mRotateAnimation = null;
	/**
	 * Ends up pointing at the loading icon inside the pending view; it is null until
	 * getPendingView runs, and startProgressAnimation checks for that.
	 */
	private View mPendingView = null;

	/** Backend service **/
	private String mUsernameOrId = "";
	/**
	 * First project id of the last accepted page, used to detect a page that repeats the previous
	 * one.
	 */
	private String firstId = "";
	/**
	 * Page requested next; it starts at 1 and rises by one only after a page has been added.
	 */
	private int mCurrentPage = 1;
	private boolean mHasNextPage = true;
	private Context mContext;
	private SearchProjectsAdapter mSearchProjectsAdapter;

	public EndlessUserProjectsAdapter(Context context, String username, SearchProjectsAdapter adapter) {
		super(adapter);
		this.mSearchProjectsAdapter = adapter;
		// Switches the wrapped adapter to reserve action bar height in its top spacer row, since
		// that adapter defaults to no extra space.
		this.mSearchProjectsAdapter.setWithActionBarExtraSpace(true);
		this.mContext = context;
		mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setDuration(600);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
		mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		this.mUsernameOrId = username;
	}

	/**
	 * Uses the user projects layout as the placeholder: it hides the grid, shows the loading icon
	 * and starts the spin on that icon.
	 */
	@Override
	protected View getPendingView (ViewGroup parent) {
		LayoutInflater listInflater = LayoutInflater.from(parent.getContext());
		View pendingViewScreen = listInflater.inflate(R.layout.fragment_user_projects, null);
		mPendingView = pendingViewScreen.findViewById(R.id.gridView);
		mPendingView.setVisibility(View.GONE);
		mPendingView = pendingViewScreen.findViewById(R.id.loading_icon);
		mPendingView.setVisibility(View.VISIBLE);
		startProgressAnimation();
		return pendingViewScreen;
	}

	@Override
	protected boolean cacheInBackground() {
		return mHasNextPage;
	}

	/**
	 * Shows a long no-network toast when offline and a short generic one otherwise, then returns
	 * whatever the base class returns.
	 */
	@Override
	protected boolean onException(View pendingView, Exception e) {
		if(!Utils.isOnline(mContext))
			Toast.makeText(mContext, R.string.toast_no_network_connection, Toast.LENGTH_LONG).show();
		else
			Toast.makeText(mContext, "Problem in getting data!", Toast.LENGTH_SHORT).show();
		return super.onException(pendingView, e);
	}

	/**
	 * Skips null and empty responses; an empty one means getProjectsForUser found the device
	 * offline and has already stopped paging. Example: 12 projects on page 1 are added and the
	 * page becomes 2; a page 2 with 3 projects clears mHasNextPage, yet its 3 projects are still
	 * added.
	 */
	@Override
	protected void appendCachedData() {	
		String jsonString = getProjectsForUser(mCurrentPage, mUsernameOrId);
		
		if(jsonString != null)
		{
			if(jsonString.compareTo("") != 0)
			{
				try {
					GetProjectsResponse model = new Gson().fromJson(jsonString, GetProjectsResponse.class);
					// This must run before firstId is replaced, so the new first id is compared
					// with the previous page's. An empty project list throws on get(0), and the
					// catch ends paging. A repeated page ends paging and is not added.
					setHasNextPage(model);
					if(model.getProjects().get(0).getId().equals(firstId)) return;
					firstId = model.getProjects().get(0).getId();
					SearchProjectsAdapterModel[] modelAdapter = getDataModel(model);
					SearchProjectsAdapter adaptar = (SearchProjectsAdapter)(getWrappedAdapter());
					adaptar.add(modelAdapter);
					mCurrentPage += 1;
				} catch (Exception e) {
					Log.d(TAG + "appendCachedData", e.toString());
					mHasNextPage = false;
				}
			} 
		}
	}
	
	public SearchProjectsAdapter getImageAdapter() {
		return mSearchProjectsAdapter;
	}

	/*==================== BACKEND CALL ====================*/
	private String getProjectsForUser(int pageToGet, String username){		
		if(Utils.isOnline(mContext))
		{
			BehanceService service = new BehanceService(BehanceService.PROJECTS_FOR_USER_ACTION);
			service.getParams().put("page", pageToGet+"");
			service.setMoreArgumets(username);
			return service.callService();
		}
		else
		{
			mHasNextPage = false;
			return "";
		}
	}
	
	/*================ Transform Data Model in Adapter Model ================*/			
	private SearchProjectsAdapterModel[] getDataModel(GetProjectsResponse model){
		ArrayList<SearchProjectsAdapterModel> modelAdapterList = new ArrayList<SearchProjectsAdapterModel>();
		
		for(BehanceProject currentProject : model.getProjects()){
			SearchProjectsAdapterModel currentModelAdapter = new SearchProjectsAdapterModel();
		
			currentModelAdapter.setProjectId(currentProject.getId());
			currentModelAdapter.setProjectName(currentProject.getName());
			currentModelAdapter.setFields(currentProject.getFields());
			currentModelAdapter.setProjectCoverUrl(currentProject.getCovers().get("404")); // cover of size 404
			currentModelAdapter.setOwners(currentProject.getOwners());
			currentModelAdapter.setFields(currentProject.getFields());	
			currentModelAdapter.setNumberOfViews(currentProject.getStats().get("views"));
			currentModelAdapter.setNumberOfComments(currentProject.getStats().get("comments"));
			currentModelAdapter.setNumberOfAppreciations(currentProject.getStats().get("appreciations"));
			
			modelAdapterList.add(currentModelAdapter);
		}
		
		SearchProjectsAdapterModel[] array = new SearchProjectsAdapterModel[modelAdapterList.size()];
		return modelAdapterList.toArray(array); // fill the array	
	}		
	
	/**
	 * A page with fewer than NUMBER_OF_PROJECTS_PER_PAGE projects, such as 11, is taken as the
	 * last one; a full page of 12 leaves the flag unchanged.
	 */
	private void setHasNextPage(GetProjectsResponse model){
		if(model.getProjects().size() < NUMBER_OF_PROJECTS_PER_PAGE)
			mHasNextPage = false; 
		
		if(model.getProjects().get(0).getId().equals(firstId)) // new response is the same with the old one, it suppose to be end of list
			mHasNextPage = false;
	}
	
	/**
	 * Skips the animation while no icon has been found yet.
	 */
	private void startProgressAnimation() {
		if (mPendingView != null) {
			mPendingView.startAnimation(mRotateAnimation);
		}
	}
}
