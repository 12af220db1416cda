/*
 * Loads one project by the id found in the host activity's intent extras, builds its page and
 * reports the project's image URLs to the host. onAttach checks that the host implements the
 * listener and starts the background request. onSuccess parses the JSON with Gson into
 * mCurrentProject and then calls populateView and getImageUrls, in that order. populateView hides
 * the progress bar and adds the info block, then adds one view per module in module order. It ends
 * with a spacer as tall as the button bar. onResume rebuilds the page from the stored project.
 */
package com.elsano.behance.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.elsano.behance.R;
import com.elsano.behance.model.BehanceProject;
import com.elsano.behance.model.GetProjectByIdResponse;
import com.elsano.behance.model.ModuleTypeValues;
import com.elsano.behance.service.BehanceResponse;
import com.elsano.behance.service.BehanceService;
import com.elsano.behance.ui.ProjectDetailsActivity;
import com.elsano.behance.util.Constants;
import com.elsano.behance.util.ImageFetcher;
import com.elsano.behance.util.Utils;

import java.util.ArrayList;
import java.util.Map;

public class ProjectDetailsFragment extends SherlockFragment implements BehanceResponse {
	private static final String TAG = ProjectDetailsFragment.class.getSimpleName();

	private BehanceProject mCurrentProject;
	private LinearLayout mProjectContent;
	private ProgressBar mProgressBar;
	private ImageFetcher mImageFetcher;
	
	// Container Activity must implement this interface
    OnProjectDownloadCompleteListener mCallback;
    
    // Container Activity must implement this interface
    public interface OnProjectDownloadCompleteListener {
        /**
         * Receives the src values of the image modules, in module order; the list is empty when
         * the project has none.
         */
        public void onProjectDownloadComplete(ArrayList<String> imageUrls);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast is checked at attach time, so getImageUrls can call the callback without a
            // further check.
            mCallback = (OnProjectDownloadCompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnProjectDownloadCompleteListener");
        }
        
        Bundle b = activity.getIntent().getExtras();
		// An empty id is used when the intent carries no extras; Bundle.getString returns null
		// when the key is missing.
		String projectId = "";
		if(b != null){
			projectId = b.getString(Constants.BEHANCE_PROJECT_ID_EXTRA);
		}
		
		// The request starts at attach time, before onCreateView has created the views that
		// onSuccess fills.
		getProjectById(projectId);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_project_details, container, false);

		mProjectContent = (LinearLayout) rootView.findViewById(R.id.project_content);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.detail_progressBar);
		
 		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.activity_details, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs only once a project has loaded. The old views are removed first because
		// populateView only appends, so the content would otherwise appear twice.
		if (mCurrentProject != null) {
			mProjectContent.removeAllViews();
			populateView();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(getActivity());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSuccess(String result) {
		// Any exception while parsing or building views is only logged, and whatever views were
		// added up to that point remain.
		try {
			if (result != null) {
				if (result.compareTo("") != 0) {
					Gson gson = new Gson();
					GetProjectByIdResponse getProjectByIdResponse = gson
							.fromJson(result, GetProjectByIdResponse.class);

					mCurrentProject = getProjectByIdResponse.getProject();
					// The page is built before the host is given the image URLs.
					populateView();
					getImageUrls();
				}
			}
		} catch (Exception e) {
			Log.d(TAG + "appendCachedData", e.toString());
		}
	}
	
	private void getImageUrls() {
        ArrayList<String> imageUrls = new ArrayList<String>();
        for (Map<String, Object> currentModule : mCurrentProject.getModules()) {
                String moduleType = (String) currentModule.get("type");
                if (moduleType.equals(ModuleTypeValues.IMAGE.toString())) {
                        String imageUrl = (String) currentModule.get("src");
                        imageUrls.add(imageUrl);
                }
        }
        // The callback is made even when the list is empty.
        mCallback.onProjectDownloadComplete(imageUrls);
	}

	private void addWarningMessageView() {
		// Inflating with a parent attaches the warning layout directly to mProjectContent.
		getActivity().getLayoutInflater().inflate(
				R.layout.layout_project_details_warning, mProjectContent);
	}

	private void addProjectDetailsInfo() {
		// Inflating with a parent returns that parent, so the lookups below search all of
		// mProjectContent and use the first view with each id.
		View projectDetailsInfo = getActivity().getLayoutInflater().inflate(
				R.layout.layout_project_details_info, mProjectContent);
		
		TextView projectTitle = (TextView) projectDetailsInfo.findViewById(R.id.projectinfoTitle_textView); 
		projectTitle.setText(mCurrentProject.getName());
		
		TextView projectOwner = (TextView) projectDetailsInfo.findViewById(R.id.projectinfoUsername_textView);
		projectOwner.setText(mCurrentProject.getOwnersDisplayNamesString());
		
		TextView projectFields = (TextView) projectDetailsInfo.findViewById(R.id.projectinfoFields_textView);
		projectFields.setText(mCurrentProject.getFieldsString());
		
		TextView projectNrOfLikes = (TextView) projectDetailsInfo.findViewById(R.id.projectinfoLikes_textView);
		// Like and view counts are read from the stats map by key and shown as text.
		projectNrOfLikes.setText(mCurrentProject.getStats().get("appreciations"));
		
		TextView projectNrOfViews = (TextView) projectDetailsInfo.findViewById(R.id.projectinfoViews_textView);
		projectNrOfViews.setText(mCurrentProject.getStats().get("views"));
	}

	private void hideProgressBar() {
		// GONE also frees the space the bar took in the layout.
		mProgressBar.setVisibility(View.GONE);
	}

	private void addEmptyView() {
		int buttonBarHeight = Utils.getButtonBarHeight(getActivity());
		View emptyView = new View(getActivity());
		emptyView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, buttonBarHeight));
		mProjectContent.addView(emptyView);
	}

	private void populateView() {
		hideProgressBar();

		// The image fetcher comes only from ProjectDetailsActivity. With any other host, hiding
		// the progress bar is the only effect.
		if (ProjectDetailsActivity.class.isInstance(getActivity())) {
			mImageFetcher = ((ProjectDetailsActivity) getActivity()).getImageFetcher();
			addProjectDetailsInfo();

			boolean hasVideoAudioContentWarning = false;

			// construire view
			for (Map<String, Object> currentModule : mCurrentProject
					.getModules()) {
				String moduleType = (String) currentModule
						.get("type");

				if (moduleType.equals(ModuleTypeValues.IMAGE.toString())) {
					String imageUrl = (String) currentModule
							.get("src");
					// Gson turns JSON numbers inside untyped maps into Double, which is why these
					// casts work.
					Double imageWidth = (Double) currentModule
							.get("width");
					Double imageHeight = (Double) currentModule
							.get("height");

					// scale the image to the content width, keeping its aspect ratio
					ImageView imageView = new ImageView(getActivity());
					// Width comes from the container and height keeps the aspect ratio. Example:
					// width 720 and a 1200x800 image give a ratio of 0.667 and a height of 480.
					// Before the container is laid out, its width is 0, and the image gets 0 by 0.
					int imageWidthNew = mProjectContent.getWidth();
					float ratio = imageHeight.floatValue()
							/ imageWidth.floatValue();

					int imageHeightNew = (int) (imageWidthNew * ratio);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidthNew,
							imageHeightNew);
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// adding spacing between image
					imageView.setPadding(0, 8, 0, 8);
					
					mProjectContent.addView(imageView);
					mImageFetcher.loadImage(imageUrl, imageView);
					
				} else if (moduleType.equals(ModuleTypeValues.TEXT.toString())) {
					String text = (String) currentModule
							.get("text");
					WebView webview = new WebView(getActivity());
					webview.setBackgroundColor(Color.TRANSPARENT);
					// The transparent color and the cleared background resource let the
					// container's background show through the text.
					webview.setBackgroundResource(0);
					webview.loadData(text, "text/html", "utf-8");
					
					mProjectContent.addView(webview);

				} else if (moduleType.equals(ModuleTypeValues.VIDEO.toString())) {

					// The flag makes any mix of video and audio modules add one warning only; two
					// videos and one audio still give a single warning.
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
					String embed = (String) currentModule
							.get("embed");
					WebView webview = new WebView(getActivity());
					
					//setting javascript from html on
					webview.getSettings().setPluginState(WebSettings.PluginState.ON);
					// Plugins and JavaScript are turned on so that players in the embedded markup
					// can run.
					webview.getSettings().setJavaScriptEnabled(true);
					
					webview.setBackgroundColor(Color.TRANSPARENT);
					webview.zoomOut();
					webview.setBackgroundResource(0);
					
					// The embed markup is placed after opening html and body tags, and no closing
					// tags are added.
					String html_head = "<html><body>";
					String load = html_head + embed;
					webview.loadData(load, "text/html", "UTF-8");
					
					mProjectContent.addView(webview);
				}
			}

			// A spacer as tall as the button bar leaves that much empty room below the last
			// module.
			addEmptyView();
		}
	}

	private void getProjectById(String projectId) {
		// When offline, only a toast is shown, and the progress bar is not hidden on this path.
		if (Utils.isOnline(getActivity())) {
			BehanceService behanceService = new BehanceService(BehanceService.PROJECT_ACTION);
			// The project id is passed as the extra argument of the project request.
			behanceService.setMoreArgumets(projectId);
			behanceService.callServiceInBackground(this);
		} else {
			Toast.makeText(getActivity(), R.string.toast_no_network_connection,
					Toast.LENGTH_LONG).show();
		}
	}

}
