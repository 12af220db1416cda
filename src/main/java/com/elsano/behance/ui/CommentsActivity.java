/*
 * Lists the comments of one project. onCreate reads the project id from the intent extras,
 * configures the action bar and asks BehanceService for the comments, passing this activity as the
 * BehanceResponse callback. onSuccess turns the JSON reply into BehanceComment objects, and
 * configureView hides the progress bar and then either shows the empty-list label or installs a
 * CommentListAdapter. Without a network connection, only a toast appears and no request is made.
 */
package com.elsano.behance.ui;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.elsano.behance.R;
import com.elsano.behance.model.BehanceComment;
import com.elsano.behance.model.GetCommentsResponse;
import com.elsano.behance.service.BehanceResponse;
import com.elsano.behance.service.BehanceService;
import com.elsano.behance.ui.adapters.CommentListAdapter;
import com.elsano.behance.util.Constants;
import com.elsano.behance.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends SherlockListActivity implements BehanceResponse {
	
	private static final String TAG = CommentsActivity.class.getSimpleName();
	
	private TextView mCommentsEmptyList;
	private ProgressBar mProgressBar;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		
		Bundle extras = getIntent().getExtras();
		// Stays empty when the intent carries no extras; if the extras exist but lack the key,
		// getString gives null instead.
		String projectId = "";
		if (extras != null) {
			projectId = extras.getString(Constants.BEHANCE_PROJECT_ID_EXTRA);
		}
		
		mProgressBar = (ProgressBar) findViewById(R.id.comments_progressBar);
		mCommentsEmptyList = (TextView) findViewById(R.id.commentsEmptyList);
		
		setHomeNavigation();
		getCommentsForProject(projectId);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	    
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	NavUtils.navigateUpFromSameTask(this);
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
	    return result;
	}
	
	@Override
	public void onSuccess(String result) {
		// Starts as an empty list, so a null or empty reply goes straight to configureView and
		// shows the empty-list label.
		List<BehanceComment> comments = new ArrayList<BehanceComment>();
		
		try {
			if (result != null && result.compareTo("") != 0) {
				Gson gson = new Gson();
				GetCommentsResponse response = gson.fromJson(result, GetCommentsResponse.class);
				comments = response.getComments();
			}	
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			mProgressBar.setVisibility(View.GONE);
			Toast.makeText(this, "Problem in getting data!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		configureView(comments);
	}

	/**
	 * Needs mProgressBar and mCommentsEmptyList, which onCreate binds before the request is
	 * started.
	 */
	private void configureView(List<BehanceComment> comments) {
		mProgressBar.setVisibility(View.GONE);
		
		if (comments.isEmpty()) {
			mCommentsEmptyList.setVisibility(View.VISIBLE);
			
		} else {
			CommentListAdapter adapter = new CommentListAdapter(this, comments);
			setListAdapter(adapter);
		}
	}

	private void setHomeNavigation() {
		ActionBar ab = getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
	}
	
	/**
	 * callServiceInBackground receives this activity as the BehanceResponse whose onSuccess gets
	 * the reply; setMoreArgumets passes the project id along with the comments action.
	 */
	private void getCommentsForProject(String projectId) {
		if (Utils.isOnline(this)) {	
			BehanceService service = new BehanceService(BehanceService.COMMENTS_ACTION);
			service.setMoreArgumets(projectId);
			service.callServiceInBackground(this);
			
		} else {
			Toast.makeText(this, R.string.toast_no_network_connection, Toast.LENGTH_LONG).show();
		}
		
	}
}
