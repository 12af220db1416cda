/*
 * Loads one user's profile and shows it. When attached, it reads the user id from the host
 * activity's intent and, if the device is online, starts a background request with itself as the
 * callback. onSuccess parses the JSON reply with Gson, stores the user in mCurrentUser and calls
 * populateView. populateView fills the header views and builds label/value rows for the about
 * sections and links. It relies on the views bound in onCreateView and on an image fetcher taken
 * from the host activity. onResume rebuilds the rows whenever a user is already loaded.
 */
package com.elsano.behance.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.elsano.behance.R;
import com.elsano.behance.model.BehanceUser;
import com.elsano.behance.model.GetUserByIdResponse;
import com.elsano.behance.service.BehanceResponse;
import com.elsano.behance.service.BehanceService;
import com.elsano.behance.ui.UserDetailsActivity;
import com.elsano.behance.util.Constants;
import com.elsano.behance.util.ImageFetcher;
import com.elsano.behance.util.Utils;

import java.util.List;
import java.util.Map;

public class UserDetailsFragment extends SherlockFragment implements BehanceResponse{

	/**
	 * Log tag from the class's simple name; onSuccess appends a suffix to it.
	 */
	private static final String TAG = UserDetailsFragment.class.getSimpleName();
	
	private RelativeLayout mInfoLayout;
	private ImageView mUserPicture;
	private TextView mUserRealName;
	private TextView mUserOcupation;
	private TextView mUserLocation;
	private TextView mUserWebAddress;
	private TextView mUserFields;
	private Button mTwitterButton;
	private LinearLayout mAboutLayout;
	private LinearLayout mLinksLayout;
	private LinearLayout mAboveLayout;
	private LinearLayout mBelowLayout;
	private ProgressBar mProgressBar;
	
	/**
	 * Stays null until onSuccess parses a reply; onResume and the Twitter button listener both
	 * read it.
	 */
	private BehanceUser mCurrentUser;
	/**
	 * Taken again from the host activity on each populateView call rather than kept from
	 * construction.
	 */
	private ImageFetcher mImageFetcher;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		Intent intent = activity.getIntent();
		Bundle extras = intent.getExtras();
		// When the intent carries no extras this empty id is still sent to getUserById;
		// Bundle.getString also returns null when the key is missing.
		String userId = "";
		if(extras != null){
			userId = extras.getString(Constants.BEHANCE_USER_ID_EXTRA);
		}
		
		// The request starts here, before onCreateView runs, and the reply arrives later through
		// onSuccess.
		getUserById(userId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag onCreateOptionsMenu and onOptionsItemSelected are never called for
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View userDetailsView = inflater.inflate(R.layout.fragment_user_details, container, false);
		
		mInfoLayout = (RelativeLayout) userDetailsView.findViewById(R.id.info_layout);
		mUserPicture = (ImageView) userDetailsView.findViewById(R.id.userprofilePicture_imageView);
		mUserRealName = (TextView) userDetailsView.findViewById(R.id.userName_textView);
		mUserOcupation = (TextView) userDetailsView.findViewById(R.id.ocupation_textView);
		mUserLocation = (TextView) userDetailsView.findViewById(R.id.location_textView);
		mUserWebAddress = (TextView) userDetailsView.findViewById(R.id.url_textView);
		mUserFields = (TextView) userDetailsView.findViewById(R.id.userfields_textView);
		mTwitterButton = (Button) userDetailsView.findViewById(R.id.twitter_Button);
		// The listener is a field initialised when the fragment is constructed, so it is non-null
		// by this point.
		mTwitterButton.setOnClickListener(onTwitterButtonClick);
		mAboutLayout = (LinearLayout) userDetailsView.findViewById(R.id.about_layout);
		mLinksLayout = (LinearLayout) userDetailsView.findViewById(R.id.links_layout);
		mAboveLayout = (LinearLayout) userDetailsView.findViewById(R.id.user_details_above_layout);
		mBelowLayout = (LinearLayout) userDetailsView.findViewById(R.id.user_details_below_layout);
		mProgressBar = (ProgressBar) userDetailsView.findViewById(R.id.detail_progressBar);
		
		addEmptyViews();
		
		return userDetailsView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.activity_details, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
        public void onResume() {
	    // With no user loaded yet there is nothing to redraw, and the pending request's onSuccess
	    // fills the screen instead.
	    if(mCurrentUser != null){
		// Clear previously added about and links entries before repopulating
		mAboutLayout.removeAllViews();
		mLinksLayout.removeAllViews();
		populateView();
	    }
	    
	    super.onResume();
        }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Navigates to the parent activity declared for this task instead of simply
				// finishing.
				NavUtils.navigateUpFromSameTask(this.getActivity());
				result = true;
				break;
	
			default:
			    result = super.onOptionsItemSelected(item);
			    break;
		}
		return result;
	}

	@Override
    public void onSuccess(String result) {
		try {
			
			// A null or empty reply is ignored, so the progress bar keeps showing.
			if(result != null && result.compareTo("") != 0){
				Gson gson = new Gson();
				// Any exception from parsing or from populateView is caught below and only logged
				// at debug level.
				GetUserByIdResponse userResponse = gson.fromJson(result, GetUserByIdResponse.class);
				mCurrentUser = userResponse.getUser();
				
				populateView();
			}
		} catch (Exception e) {
			Log.d(TAG + "appendCachedData", e.toString());
		}
	}
	
	private View.OnClickListener onTwitterButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				Intent openInTwitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + mCurrentUser.getTwitter()));
				startActivity(openInTwitterIntent);
			}catch (Exception e) {
				Intent openInBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + mCurrentUser.getTwitter()));
				startActivity(openInBrowserIntent);
			}
		}
	};
	
	private void hideProgressBar(){
		// GONE also removes the bar's space from the layout, not just its drawing.
		mProgressBar.setVisibility(View.GONE);
	}
	
	private void addEmptyViews(){
		// The spacer is as wide as its parent and as tall as the value Utils reports for the
		// button bar.
		int buttonBarHeight = Utils.getButtonBarHeight(getActivity());
		
		View viewBelow = new View(getActivity());
		viewBelow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, buttonBarHeight));
		mBelowLayout.addView(viewBelow);
	}
	
	private void populateView(){
		hideProgressBar();
		mInfoLayout.setVisibility(View.VISIBLE);
		
		// The image fetcher comes only from UserDetailsActivity; under any other host only the
		// progress bar is hidden and the info layout shown.
		if(UserDetailsActivity.class.isInstance(getActivity())){
			mImageFetcher = ((UserDetailsActivity)getActivity()).getImageFetcher();
		
			//Use the largest available image, falling back to smaller ones
			if(!mCurrentUser.getImages().get("115").equals("")) {
				// Keys are tried in the order "115", "78", "50" and the first non-empty URL wins;
				// if all are empty, no image is loaded.
				mImageFetcher.loadImage(mCurrentUser.getImages().get("115"), mUserPicture);
			} else if(!mCurrentUser.getImages().get("78").equals("")) {
				mImageFetcher.loadImage(mCurrentUser.getImages().get("78"), mUserPicture);	
			} else if(!mCurrentUser.getImages().get("50").equals("")) {
				mImageFetcher.loadImage(mCurrentUser.getImages().get("50"), mUserPicture);	
			}
			
			// First and last names are joined with a single space.
			mUserRealName.setText(mCurrentUser.getFirstName() + " " +  mCurrentUser.getLastName());
			mUserOcupation.setText(mCurrentUser.getOccupation());
			mUserLocation.setText(mCurrentUser.getLocationFormatedString());
			mUserWebAddress.setText(mCurrentUser.getUrl());
			mUserFields.setText(mCurrentUser.getFieldsFormatedString());
			
			//Fill in about information
			TextView aboutNamesTV;
			TextView aboutValueTV;
			
			// Each section adds two rows, a gray key then a black value, in the map's iteration
			// order.
			Map<String, String> about = mCurrentUser.getSections();
			for (Map.Entry<String, String> entry : about.entrySet()) {
				String currentKey = entry.getKey();
				String currentValue = entry.getValue();
				
				aboutNamesTV = new TextView(getActivity());
				aboutNamesTV.setTextColor(getActivity().getResources().getColor(R.color.gray_concrete));
				aboutNamesTV.setText(currentKey);
				mAboutLayout.addView(aboutNamesTV);
				
				aboutValueTV = new TextView(getActivity());
				aboutValueTV.setTextColor(getActivity().getResources().getColor(R.color.black));
				aboutValueTV.setText(currentValue);
				mAboutLayout.addView(aboutValueTV);
			}
			
			//Fill in links information
			TextView linkNameTV;
			TextView linkUrlTV;
			
			// Each link adds a gray title row, then a URL row whose web addresses Linkify makes
			// clickable.
			List<Map<String, String>> links = mCurrentUser.getLinks();
			for(Map<String, String> currentLink : links) {
					
				String linkTitle = currentLink.get("title");
					
				linkNameTV = new TextView(getActivity());
				linkNameTV.setTextColor(getActivity().getResources().getColor(R.color.gray_concrete));
				linkNameTV.setText(linkTitle);
				mLinksLayout.addView(linkNameTV);
					
				String url = currentLink.get("url");
					
				linkUrlTV = new TextView(getActivity());
				linkUrlTV.setAutoLinkMask(Linkify.WEB_URLS);
				linkUrlTV.setText(url);
				// Four pixels of bottom padding separate one link entry from the next.
				linkUrlTV.setPadding(0, 0, 0, 4);
				mLinksLayout.addView(linkUrlTV);
			}
		}
	}
	
	private void getUserById(String userId){
		// When offline, only a toast is shown and no request is made, so the progress bar stays
		// visible.
		if(Utils.isOnline(getActivity())){
			BehanceService service = new BehanceService(BehanceService.USER_ACTION);
			service.setMoreArgumets(userId);
			// The reply comes back through onSuccess, since this fragment implements
			// BehanceResponse.
			service.callServiceInBackground(UserDetailsFragment.this);
		}else{
			Toast.makeText(getActivity(), R.string.toast_no_network_connection, Toast.LENGTH_LONG).show();
		}
	}
}
