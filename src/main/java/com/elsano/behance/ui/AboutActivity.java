/*
 * Shows an about screen with three image buttons that open external profile pages, and an
 * action-bar home button that navigates up to the parent activity. onCreate binds each button to
 * its listener field and then configures the action bar. The listener fields are set up when the
 * instance is constructed, so they already exist when onCreate uses them. The first two listeners
 * try an app-specific URI first and fall back to a web URL.
 */
package com.elsano.behance.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.elsano.behance.R;

public class AboutActivity extends SherlockActivity {
	

	private ImageButton mTwitterButton;
	private ImageButton mFacebookButton;
	private ImageButton mLinkedinButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		mTwitterButton = (ImageButton)findViewById(R.id.about_twitter_button);
		mTwitterButton.setOnClickListener(onTwitterButtonClick);
		
		mFacebookButton = (ImageButton)findViewById(R.id.about_facebook_button);
		mFacebookButton.setOnClickListener(onFacebookButtonClick);
		
		mLinkedinButton = (ImageButton)findViewById(R.id.about_linkedin_button);
		mLinkedinButton.setOnClickListener(onLinkedinButtonClick);
		
		setHomeNavigation();
	}
	
	/**
	 * Standard navigation plus home-as-up makes the app icon deliver android.R.id.home, which
	 * onOptionsItemSelected handles.
	 */
	private void setHomeNavigation() {
		ActionBar ab = getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true so a handled home press counts as consumed; every other item returns
		// whatever the superclass reports.
		boolean result = true;
	    
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	// NavUtils finds the parent activity declared for this one in the manifest and
	        	// returns to it.
	        	NavUtils.navigateUpFromSameTask(this);
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
	    return result;
	}
	
	private View.OnClickListener onTwitterButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// startActivity throws ActivityNotFoundException when no installed app handles the
			// custom scheme; the catch then opens the matching web page in whatever handles plain
			// web links.
			try
	        {
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplestudio"));
	            startActivity(intent);
	        }
	        catch (Exception e)
	        {
	            startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/examplestudio")));
	        }
		}
	};
	
	private View.OnClickListener onFacebookButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Same app-first, web-fallback order as the first button.
			try
			{								
			    String facebookScheme = "fb://profile/100000000000001";					    
			    Intent facebookIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(facebookScheme));					    
			    startActivity(facebookIntent);					   
			}
			catch(Exception e)
			{
				startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/Example-Studio/100000000000001?sk=info")));	
			}
		}
	};
	
	private View.OnClickListener onLinkedinButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try	{								
				startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.linkedin.com/companies/100001")));	
			}
			catch(Exception e) {
				
			}
		}
	};

}
