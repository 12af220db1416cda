/*
 * Shows one project in full. onCreate sets up an image fetcher with a disk-backed cache, reads the
 * project name and id from the intent, sets the title and requests the project from
 * BehanceService. When the JSON reply arrives, onSuccess stores it in mCurrentProject and
 * populateView fills mProjectContent in order: an info header, one view per module, at most one
 * video/audio warning, the comments button and a bottom spacer. The fetcher follows the activity
 * lifecycle through onResume, onPause and onDestroy. A configuration change clears the content and
 * rebuilds it from the stored project. Tapping an image opens a cover flow, and the comments
 * button opens the comment list, each receiving the project id.
 */
package com.elsano.behance.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.elsano.behance.R;
import com.elsano.behance.model.BehanceProject;
import com.elsano.behance.model.GetProjectByIdResponse;
import com.elsano.behance.model.ModuleTypeValues;
import com.elsano.behance.service.BehanceResponse;
import com.elsano.behance.service.BehanceService;
import com.elsano.behance.util.Constants;
import com.elsano.behance.util.ImageCache;
import com.elsano.behance.util.ImageFetcher;
import com.elsano.behance.util.Utils;

import java.util.Map;

public class ProjectDetailsActivity extends SherlockFragmentActivity implements BehanceResponse {
	
	private static final String TAG = ProjectDetailsActivity.class.getSimpleName();

    private static final String IMAGE_CACHE_DIR = "images";
	
    private ImageFetcher mImageFetcher;
	
	/**
	 * Null until onSuccess parses a reply; the click listeners and populateView all read it.
	 */
	private BehanceProject mCurrentProject;
	
	private ProgressBar mProgressBar;
	private Button mShowCommentsButton;
	
	private LinearLayout mProjectContent;
	
	private Context mContext;
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_details);
		
		mContext = this;
		
		// Cache files go under the "images" directory name; the memory-cache share is set to 0.5f
		// before the cache is attached to the fetcher.
		ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);

        cacheParams.setMemCacheSizePercent(0.5f);

        mImageFetcher = new ImageFetcher(this, 400, 300);
        mImageFetcher.setImageFadeIn(true);
        // Passes the fragment manager together with the cache parameters when attaching the cache.
        mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		
		// Must run before any reply can arrive, because populateView writes into the views bound
		// here.
		bindViews();
		
		Bundle extras = getIntent().getExtras();
		String projectName = "";
		String projectId = "";
		
		if (extras != null) {
			projectName = extras.getString(Constants.BEHANCE_PROJECT_NAME_EXTRA);
			projectId = extras.getString(Constants.BEHANCE_PROJECT_ID_EXTRA);
		}

		// Uses the name from the intent right away, so the title is shown before the project has
		// loaded.
		setTitle(projectName);	
		
		getProjectById(projectId);
		setHomeNavigation();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Clears the flag set in onPause so image loading continues normally once the screen is
        // visible again.
        mImageFetcher.setExitTasksEarly(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, the fetcher is told to end pending tasks early and its cache is flushed,
        // so loaded images persist if the process is later stopped.
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cache once the activity is gone; the fetcher is not used after this point.
        mImageFetcher.closeCache();
    }

    public ImageFetcher getImageFetcher() {
        return mImageFetcher;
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
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    // Only rebuilds when a project is already loaded; if the reply is still pending, onSuccess
	    // builds the views later. removeAllViews must come first, otherwise populateView would
	    // append a second copy, and the rebuild also picks up the new screen width.
	    if (mCurrentProject != null) {
	    	mProjectContent.removeAllViews();
			populateView();
	    }	
	    
	    Log.d(TAG, "onConfigChanged");
	}
	
	private View.OnClickListener showCommentsButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(mContext, CommentsActivity.class);
			// Safe to read here because the button is made visible only by populateView, after
			// mCurrentProject is set.
			intent.putExtra(Constants.BEHANCE_PROJECT_ID_EXTRA, mCurrentProject.getId());
			startActivity(intent);
			
		}
	};
	
	private View.OnClickListener showCoverFlowClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, CoverFlowActivity.class);
			intent.putExtra(Constants.BEHANCE_PROJECT_ID_EXTRA, mCurrentProject.getId());
			startActivity(intent);
		}
	};

	@Override
	public void onSuccess(String result) {
		// A null or empty reply leaves the progress bar showing and builds nothing.
		try {
			if (result != null && result.compareTo("") != 0) {
				Gson gson = new Gson();
				GetProjectByIdResponse response = gson.fromJson(result, GetProjectByIdResponse.class);
				mCurrentProject = response.getProject();
				populateView();
			}
		} catch (Exception e) {
			// Parse or layout errors are only logged; the screen stays in its loading state.
			Log.d(TAG + "appendCachedData", e.toString());
		}
	}
	
	private void setHomeNavigation() {
		ActionBar ab = getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowHomeEnabled(true);
	}
	
	private void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}
	
	private void addEmptyView() {
		// Appended last, this blank view adds space one button-bar height tall at the bottom of
		// the content.
		int buttonBarHeight = Utils.getButtonBarHeight(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,
                buttonBarHeight
                );
		
		View view = new View(this);
		view.setLayoutParams(params);
		
		mProjectContent.addView(view);
	}
	
	private void addWarningMessageView() {
		LayoutInflater inflater = getLayoutInflater();
		// Inflating with a root attaches the warning layout straight into mProjectContent.
		inflater.inflate(R.layout.layout_project_details_warning,
                mProjectContent);          
	}
	
	private void addProjectDetailsInfo() {
		LayoutInflater inflater = getLayoutInflater();
		// With a root given, inflate returns mProjectContent itself, so the lookups below search
		// the whole container; they find the header because it is added before any module view.
		View projectDetailsInfo = inflater.inflate(R.layout.layout_project_details_info,
                mProjectContent);     
		
		TextView projectTitle = (TextView) projectDetailsInfo.findViewById(R.id.projectinfoTitle_textView);	
		projectTitle.setText(mCurrentProject.getName());
		
		TextView projectOwner = (TextView) projectDetailsInfo.findViewById(R.id.projectinfoUsername_textView);	
		projectOwner.setText("By " + mCurrentProject.getOwnersDisplayNamesString());
		
		TextView projectFields = (TextView) projectDetailsInfo.findViewById(R.id.projectinfoFields_textView);	
		projectFields.setText(mCurrentProject.getFieldsString());
		
		TextView projectNrOfLikes = (TextView) projectDetailsInfo.findViewById(R.id.projectinfoLikes_textView);	
		// Reads the "appreciations" and "views" entries of the project's stats map.
		projectNrOfLikes.setText(mCurrentProject.getStats().get("appreciations"));
		
		TextView projectNrOfViews = (TextView) projectDetailsInfo.findViewById(R.id.projectinfoViews_textView);	
		projectNrOfViews.setText(mCurrentProject.getStats().get("views"));
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void populateView() {
		
		hideProgressBar();
		
		addProjectDetailsInfo();
		// Shared by the video and audio branches so that only the first such module inserts a
		// warning; later ones add nothing.
		boolean hasVideoAudioContentWarning = false;
		
		Display display = getWindowManager().getDefaultDisplay();		
		int screenWidth;
        // Display.getSize exists from API 13 onward; older devices use the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        } else
            screenWidth = display.getWidth();
		
		for (Map<String, Object> currentModule : mCurrentProject.getModules()) {

			// Modules are generic maps from the JSON; the "type" string decides which kind of view
			// is added, and types matching none of the branches are skipped.
			String moduleType = (String) currentModule.get("type");

			if (moduleType.equals(ModuleTypeValues.IMAGE.toString())) {
				
				String imageUrl = (String) currentModule.get("src");
				// Gson parses JSON numbers inside an untyped map as Double, hence these casts.
				Double imageWidth = (Double) currentModule.get("width");
				Double imageHeight = (Double) currentModule.get("height");
				
								
				ImageView imageView = new ImageView(this);
				
				int imageWidthNew = screenWidth;
				Log.d(TAG, "Width: " + imageWidthNew);
				// Each image fills the screen width while keeping its aspect ratio; for example, a
				// 600×400 image on a 1080-pixel-wide screen gives a ratio of 0.667 and a height of
				// 720.
				float ratio = imageHeight.floatValue() / imageWidth.floatValue();
				Log.d(TAG, "aspectratio: " + ratio);
				int imageHeightNew = (int) (imageWidthNew * ratio);
				Log.d(TAG, "Height: " + imageHeightNew );
				 
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidthNew, imageHeightNew);
				
				imageView.setLayoutParams(layoutParams);
				// FIT_XY stretches the bitmap to the precomputed box, which already has the
				// image's proportions.
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(8, 8, 8, 8);
				imageView.setOnClickListener(showCoverFlowClick);
				mProjectContent.addView(imageView);
				mImageFetcher.loadImage(imageUrl, imageView);
				
			} else if (moduleType.equals(ModuleTypeValues.TEXT.toString())) {
				
				String htmlText = (String) currentModule.get("text");	
				
				WebView webview = new WebView(this);				
				webview.setBackgroundColor(0x00000000);
				webview.setPadding(8, 8, 8, 8);
				webview.setBackgroundResource(0);
			    // A null base URL loads the module's HTML as a standalone page in UTF-8.
			    webview.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
			    mProjectContent.addView(webview);	
				
			} else if (moduleType.equals(ModuleTypeValues.VIDEO.toString())) {
				
				if (!hasVideoAudioContentWarning) {
					addWarningMessageView();
					hasVideoAudioContentWarning = true;
				}
				
			} else if (moduleType.equals(ModuleTypeValues.AUDIO.toString())) {
				
				if (!hasVideoAudioContentWarning) {
					addWarningMessageView();
					hasVideoAudioContentWarning = true;
				}
				
			} else if (moduleType.equals(ModuleTypeValues.EMBED.toString())) {
				
				String embed = (String) currentModule.get("embed");				
				
				WebView webview = new WebView(this);
				// Embeds get plugins and JavaScript enabled, and their markup is wrapped with an
				// opening html/body prefix before loading.
				webview.getSettings().setPluginState(WebSettings.PluginState.ON);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setBackgroundColor(0x00000000);
				webview.zoomOut();
				webview.setBackgroundResource(0);
				webview.setPadding(8, 8, 8, 8);

				String html_head = "<html><body>";
				String load = html_head + embed;
				webview.loadData(load, "text/html", "UTF-8");
							
				mProjectContent.addView(webview);
				
			}
		}
		
		// The comments button and spacer are added only after every module, so they stay at the
		// end.
		showCommentsButton();
		addEmptyView();
	}
	
	
	private void showCommentsButton() {
		mShowCommentsButton.setVisibility(View.VISIBLE);
	}
	
	private void getProjectById(String projectId) {
		// Offline devices get only a toast; the progress bar keeps showing and no request is sent.
		if (Utils.isOnline(this)) {	
			BehanceService service = new BehanceService(BehanceService.PROJECT_ACTION);
			service.setMoreArgumets(projectId);
			service.callServiceInBackground(this);
		} else {
			Toast.makeText(this, R.string.toast_no_network_connection, Toast.LENGTH_LONG).show();
		}	
	}

	private void bindViews() {
		mProjectContent = (LinearLayout) findViewById(R.id.project_content);
		
		mProgressBar = (ProgressBar) findViewById(R.id.detail_progressBar);
		mShowCommentsButton = (Button) findViewById(R.id.show_comments_button);
		mShowCommentsButton.setOnClickListener(showCommentsButtonClick);
	}

}
