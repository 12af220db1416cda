/*
 * Pages through user search results for one query and appends each page to a wrapped
 * SearchUsersAdapter, showing a spinning loading view while a page is pending. cacheInBackground
 * only reports mHasNextPage, and appendCachedData does the work. It fetches the current page
 * through getUsers, parses the JSON with Gson, updates mHasNextPage and firstId, converts users
 * with getDataModel and adds them to the wrapped adapter. Paging stops when the device is offline,
 * when a page is short, when a page repeats the previous first id, or when parsing or mapping
 * throws.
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
import com.elsano.behance.model.BehanceUser;
import com.elsano.behance.model.GetUsersResponse;
import com.elsano.behance.model.SearchUsersAdapterModel;
import com.elsano.behance.service.BehanceService;
import com.elsano.behance.util.EndlessAdapter;
import com.elsano.behance.util.Utils;

import java.util.ArrayList;

public class EndlessSearchUsersAdapter extends EndlessAdapter {

	private static final String TAG = EndlessSearchUsersAdapter.class.getSimpleName();
	private static final int NUMBER_OF_ITEMS_PER_PAGE = 12;
	
	/** Animation resources **/
	private RotateAnimation mRotateAnimation = null;
	/**
	 * Ends up holding the loading icon from the latest pending view so startProgressAnimation can
	 * spin it; it is null until getPendingView runs.
	 */
	private View mPendingView = null;
	
	/** Backend service **/
	private String mSearchQuery = "";
	/**
	 * Id of the first user on the last accepted page, kept so a page that starts with the same
	 * user can be recognised as a repeat.
	 */
	private String firstId = "";
	private Context mContext;
	/**
	 * Page number sent with the next request; it starts at 1 and rises by one only after a page
	 * has been added.
	 */
	private int mCurrentPage = 1;
	/**
	 * Nothing in this class sets it back to true, so once paging ends it stays ended for this
	 * adapter.
	 */
	private boolean mHasNextPage = true;
	private SearchUsersAdapter mSearchUsersAdapter;

	public EndlessSearchUsersAdapter(Context context, String searchQuery, SearchUsersAdapter adapter) {
		super(adapter);
		this.mSearchUsersAdapter = adapter;
		this.mContext = context;
		// One full turn about the view's centre every 600 ms, repeated without end, used to spin
		// the loading icon.
		mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setDuration(600);
		mRotateAnimation.setRepeatMode(Animation.RESTART);
		mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		this.mSearchQuery = searchQuery;
	}
	
	/**
	 * Inflates the whole search results layout as the placeholder, hides its grid and shows its
	 * loading icon. mPendingView is reassigned so it ends on the icon, which is the view
	 * startProgressAnimation animates.
	 */
	@Override
	protected View getPendingView (ViewGroup parent) {
		LayoutInflater listInflater = LayoutInflater.from(parent.getContext());
		View pendingViewScreen = listInflater.inflate(R.layout.fragment_search_users_results, null);
		mPendingView = pendingViewScreen.findViewById(R.id.gridView);
		mPendingView.setVisibility(View.GONE);
		mPendingView = pendingViewScreen.findViewById(R.id.loading_icon);
		mPendingView.setVisibility(View.VISIBLE);
		startProgressAnimation();
		return pendingViewScreen;
	}
	
	/**
	 * Picks the toast by connectivity: the long no-network message when offline, a short generic
	 * one otherwise; the return value is whatever the base class returns.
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
	 * Fetches nothing itself; it only reports whether another page is still expected.
	 */
	@Override
	protected boolean cacheInBackground() {
		return mHasNextPage;
	}

	/**
	 * Null and empty responses are skipped without changing the page count; the empty case comes
	 * from getUsers when offline, which has already cleared mHasNextPage. Example: page 1 holds 12
	 * users, so they are added and mCurrentPage becomes 2; if page 2 holds 5 users, mHasNextPage
	 * turns false but those 5 are still added.
	 */
	@Override
	protected void appendCachedData() {	
		String jsonString = getUsers(mCurrentPage, mSearchQuery);
		
		if(jsonString != null)
		{
			if(jsonString.compareTo("") != 0)
			{
				try {
					GetUsersResponse model = new Gson().fromJson(jsonString, GetUsersResponse.class);
					// This must run before firstId is overwritten, so the new page's first id is
					// compared with the previous page's. An empty user list throws on get(0), and
					// the catch below then ends paging. A repeated page ends paging and is not added.
					setHasNextPage(model);  
					if(model.getUsers().get(0).getId().equals(firstId)) return;
					firstId = model.getUsers().get(0).getId();
					SearchUsersAdapterModel[] modelAdapter = getDataModel(model);
					// The wrapped adapter is the same object passed to the constructor and
					// returned by getImageAdapter.
					SearchUsersAdapter adaptar = (SearchUsersAdapter)(getWrappedAdapter());
					adaptar.add(modelAdapter);
					mCurrentPage += 1;
				} catch (Exception e) {
					Log.d(TAG + "appendCachedData", e.toString());
					mHasNextPage = false;
				}
			} 
		}
	}
	
	public SearchUsersAdapter getImageAdapter() {
		return mSearchUsersAdapter;
	}
	
	/*==================== BACKEND CALL ====================*/
	public String getUsers(int pageToGet, String searchQuery){
		if(Utils.isOnline(mContext))
		{
			BehanceService service = new BehanceService(BehanceService.SEARCH_USERS_ACTION);
			service.getParams().put("q", searchQuery);
			service.getParams().put("page", pageToGet+"");
			return service.callService();
		}
		else 
		{
			mHasNextPage = false;
			return "";
		}
	}
	
	/*================ Transform Data Model in Adapter Model ================*/			
	private SearchUsersAdapterModel[] getDataModel(GetUsersResponse model){
		ArrayList<SearchUsersAdapterModel> modelAdapterList = new ArrayList<SearchUsersAdapterModel>();
		
		for(BehanceUser currentUser : model.getUsers()){
			SearchUsersAdapterModel currentModelAdapter = new SearchUsersAdapterModel();
		
			currentModelAdapter.setId(currentUser.getId());
			currentModelAdapter.setCity(currentUser.getCity());
			currentModelAdapter.setCompany(currentUser.getCompany());
			currentModelAdapter.setCountry(currentUser.getCountry());
			currentModelAdapter.setDisplayName(currentUser.getDisplayName());
			currentModelAdapter.setFields(currentUser.getFields());
			currentModelAdapter.setFirstName(currentUser.getFirstName());
			currentModelAdapter.setImages(currentUser.getImages());
			currentModelAdapter.setLastName(currentUser.getLastName());
			currentModelAdapter.setOcupation(currentUser.getOccupation());
			currentModelAdapter.setState(currentUser.getState());
			
			modelAdapterList.add(currentModelAdapter);
		}
		
		SearchUsersAdapterModel[] array = new SearchUsersAdapterModel[modelAdapterList.size()];
		return modelAdapterList.toArray(array); // fill the array	
	}		
	
	/**
	 * Paging ends when a page holds fewer than NUMBER_OF_ITEMS_PER_PAGE users, for example 7 of
	 * 12; a full page of 12 leaves the flag as it was.
	 */
	private void setHasNextPage(GetUsersResponse model){
		if(model.getUsers().size() < NUMBER_OF_ITEMS_PER_PAGE)
			mHasNextPage = false; 

		if(model.getUsers().get(0).getId().equals(firstId)) // new response is the same with the old one, it suppose to be end of list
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
