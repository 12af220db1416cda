/*
 * Shows a list of image URLs, handed in through the fragment arguments, in a cover-flow widget.
 * onCreate sets up an ImageFetcher with a cache in the "thumbs" directory and reads the URL list
 * back from the arguments. onCreateView then finds the CoverFlow and wires it up in
 * configureAdapter, which depends on both steps. The same fetcher and URL list go to the widget
 * and to its adapter. The home button navigates up to the parent activity.
 */
package com.elsano.behance.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.elsano.behance.R;
import com.elsano.behance.ui.adapters.CoverFlowImageAdapter;
import com.elsano.behance.ui.customview.CoverFlow;
import com.elsano.behance.util.ImageCache;
import com.elsano.behance.util.ImageFetcher;

import java.util.ArrayList;

public class CoverFlowFragment extends SherlockFragment {
	private static final String IMAGE_CACHE_DIR = "thumbs";
	private static final String IMAGE_URLS_ARRAY = "image_urls_array";

	private ImageFetcher mImageFetcher;
	private ArrayList<String> mImageUrls;
	
	private CoverFlow mCoverFlow;
	
    /**
     * The URL list is kept in the arguments bundle so it survives re-creation of the fragment;
     * onCreate reads it back under the same key.
     */
    public static CoverFlowFragment newInstance(ArrayList<String> imageUrls) {
    	CoverFlowFragment coverFlowFragment = new CoverFlowFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(IMAGE_URLS_ARRAY, imageUrls);
        coverFlowFragment.setArguments(args);
        return coverFlowFragment;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), IMAGE_CACHE_DIR);
        // The memory cache size fraction is set to 0.25 before the cache is attached to the
        // fetcher.
        cacheParams.setMemCacheSizePercent(0.25f);
        
        mImageFetcher = new ImageFetcher(getActivity(), 0);
        mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
        
        mImageUrls = getArguments().getStringArrayList(IMAGE_URLS_ARRAY);
	}
	
	/**
	 * Needs mCoverFlow from onCreateView and mImageUrls and mImageFetcher from onCreate, so it can
	 * only run after both.
	 */
	private void configureAdapter() {
		// Selects the last index, so with three URLs the flow opens on index 2.
		mCoverFlow.setSelection(mImageUrls.size() - 1, true);
		mCoverFlow.setWithReflection(true);
		mCoverFlow.setmImageFetcher(mImageFetcher);
		mCoverFlow.setmImageUrlsArray(mImageUrls);
		
		CoverFlowImageAdapter coverImageAdapter = new CoverFlowImageAdapter(getActivity(), mImageUrls, mImageFetcher);
		mCoverFlow.setAdapter(coverImageAdapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_coverflow, container, false);
		mCoverFlow = (CoverFlow) rootView.findViewById(R.id.coverflow);
		configureAdapter();
		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.activity_details, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up button returns to the parent activity; any other item is left to the superclass.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(getActivity());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
