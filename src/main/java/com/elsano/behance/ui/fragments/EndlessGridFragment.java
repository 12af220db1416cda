/*
 * Gives subclasses the shared life of a paging grid. onCreate builds a cached ImageFetcher.
 * onCreateView inflates the subclass layout, installs the subclass adapter and waits for the first
 * real layout to pass the column count and cell height down. The lifecycle methods pause, flush
 * and close the fetcher. Subclasses supply the layout, the adapter and the column setter, and get
 * their one string argument through withArgument and getArgument.
 */
package com.elsano.behance.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.elsano.behance.R;
import com.elsano.behance.ui.ProjectDetailsActivity;
import com.elsano.behance.ui.UserDetailsActivity;
import com.elsano.behance.util.Constants;
import com.elsano.behance.util.EndlessAdapter;
import com.elsano.behance.util.ImageCache;
import com.elsano.behance.util.ImageFetcher;

/**
 * A grid of an endless adapter with its own ImageFetcher, paused and resumed with the fragment. A
 * tap opens the project or the user whose tags the tapped cell holds.
 */
public abstract class EndlessGridFragment extends SherlockFragment implements
		AdapterView.OnItemClickListener {
	private static final String IMAGE_CACHE_DIR = "thumbs";
	private static final String ARGUMENT = "argument";

	protected ImageFetcher mImageFetcher;
	private GridView mGridView;

	/**
	 * Gives the fragment its one argument: a creative field, a search query or a user id.
	 */
	protected static <T extends EndlessGridFragment> T withArgument(T fragment, String argument) {
		// Factories call this so getArgument can read the value back later; arguments stay with
		// the fragment when the system recreates it.
		Bundle args = new Bundle();
		args.putString(ARGUMENT, argument);
		fragment.setArguments(args);
		return fragment;
	}

	protected String getArgument() {
		return getArguments().getString(ARGUMENT);
	}

	protected abstract int getLayoutId();

	/**
	 * The adapter of the grid, wrapping the one that gets the columns.
	 */
	protected abstract EndlessAdapter createAdapter();

	/**
	 * Hands the grid's columns and cell height to the wrapped adapter.
	 */
	protected abstract void setColumns(int numColumns, int itemHeight);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Every subclass uses the same "thumbs" cache directory, so thumbnails are shared across
		// the grids.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(),
				IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f);
		// The fetcher gets the thumbnail dimension as its image size, the same dimension the cover
		// flow cells use.
		mImageFetcher = new ImageFetcher(getActivity(), getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size));
		// The cache is registered through the activity's fragment manager rather than this
		// fragment's.
		mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		mGridView = (GridView) view.findViewById(R.id.gridView);
		mGridView.setAdapter(createAdapter());
		mGridView.setOnItemClickListener(this);
		// With auto-fitted columns, the grid's width and column count are known only after layout,
		// so the measurement waits for a layout pass.
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int numColumns = mGridView.getNumColumns();
						// Passes with zero columns or zero width are skipped. The listener is
						// removed on the first usable pass, so setColumns runs once per created
						// view.
						if (numColumns > 0 && mGridView.getWidth() > 0) {
							mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							int spacing = getResources().getDimensionPixelSize(
									R.dimen.image_thumbnail_spacing);
							// Cell height is the column width minus the spacing. A 1080-pixel grid
							// with 3 columns and a spacing of 8 gives 1080 / 3 - 8 = 352.
							setColumns(numColumns, mGridView.getWidth() / numColumns - spacing);
						}
					}
				});
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		// The project tags are checked first, so a cell carrying both project and user tags opens
		// the project. A cell with neither opens nothing.
		if (view.getTag(R.string.project_id) != null) {
			intent = new Intent(getActivity(), ProjectDetailsActivity.class);
			intent.putExtra(Constants.BEHANCE_PROJECT_ID_EXTRA,
					(String) view.getTag(R.string.project_id));
			intent.putExtra(Constants.BEHANCE_PROJECT_NAME_EXTRA,
					(String) view.getTag(R.string.project_name));
		} else if (view.getTag(R.string.user_id) != null) {
			intent = new Intent(getActivity(), UserDetailsActivity.class);
			intent.putExtra(Constants.BEHANCE_USER_ID_EXTRA, (String) view.getTag(R.string.user_id));
			intent.putExtra(Constants.BEHANCE_USER_NAME_EXTRA,
					(String) view.getTag(R.string.user_name));
		} else {
			return;
		}
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home goes up to the parent activity within the same task.
			NavUtils.navigateUpFromSameTask(getActivity());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets the fetcher run its loading work again after onPause stopped it.
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending loads are told to stop early, then the cache is flushed, so work done before the
		// pause is kept.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cache is closed only at destroy, after onPause has flushed it.
		mImageFetcher.closeCache();
	}
}
