/*
 * Shows creative-field names from the web service as a list with two sections, "Popular Fields"
 * and "All Fields". Tapping a row swaps the main content for an image grid of that field.
 * onActivityCreated starts a background request when the device is online, and the service answers
 * through onSuccess with a JSON string. Gson parses that string into two name arrays, and
 * configureAdapter rebuilds the adapter from them. The refresh menu item rebuilds the adapter from
 * the arrays already stored and sends no new request.
 */
package com.elsano.behance.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.elsano.behance.R;
import com.elsano.behance.model.BehanceCreativeFilds;
import com.elsano.behance.model.GetCreativeFieldsResponse;
import com.elsano.behance.service.BehanceResponse;
import com.elsano.behance.service.BehanceService;
import com.elsano.behance.ui.MainActivity;
import com.elsano.behance.ui.adapters.LeftMenuListAdapter;
import com.elsano.behance.util.Constants;
import com.elsano.behance.util.Utils;

import java.util.ArrayList;

public class LeftMenuFragment extends SherlockListFragment implements BehanceResponse {
	private static final String TAG = LeftMenuFragment.class.getSimpleName();
    private String[] mFieldsAll;
	private String[] mFieldsPopular;
	private LeftMenuListAdapter mAdapter;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_left_menu_list, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// The request is asynchronous, and its result arrives later through onSuccess.
		getCreativeFields();
		mContext = getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Null until the first onSuccess has built an adapter.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.menu_refresh:
	            Toast.makeText(getActivity(), "The list is refreshed.", Toast.LENGTH_SHORT).show();
	            // Reuses mFieldsPopular and mFieldsAll from the last onSuccess, so the service is
	            // not called again.
	            configureAdapter();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		// The row's toString value is passed on as the field name for the new grid.
		String creativeField = getListAdapter().getItem(position).toString();
		Fragment newContent = ImageGridFragment.newInstance(creativeField);
		if (newContent != null) {
			switchFragment(newContent);
		}
	}

	// received creative fields
	@Override
	public void onSuccess(String result) {
		// Both arrays are reset first, so a null, empty or unparseable result leads to an empty
		// list and not to stale entries.
		mFieldsPopular = new String[0];
		mFieldsAll = new String[0];
		if (result != null) {
			if (result.compareTo("") != 0) {
				try {
					Gson gson = new Gson();
					GetCreativeFieldsResponse getCreativeFieldsResponse = gson
							.fromJson(result, GetCreativeFieldsResponse.class);

					mFieldsPopular = getPopularFields(getCreativeFieldsResponse);
					mFieldsAll = getAllFields(getCreativeFieldsResponse);

				} catch (Exception e) {
					// Parse failures are only logged. An array not yet assigned when the exception
					// happens stays empty.
					Log.d(TAG, e.toString());
				}
			}
		}

		configureAdapter();
	}

	private void configureAdapter() {
		mAdapter = new LeftMenuListAdapter(mContext);
		// Both sections are added only when the popular array is non-empty. Example: popular [A,
		// B] and all [A, B, C] give 8 rows: a header, the newest-projects entry, A, B, a header,
		// A, B, C.
		if (mFieldsPopular.length != 0) {
			mAdapter.addSeparatorItem("Popular Fields");
			for (int i = 0; i < mFieldsPopular.length; i++) {
				mAdapter.addItem(mFieldsPopular[i]);
			}

			mAdapter.addSeparatorItem("All Fields");
			for (int i = 0; i < mFieldsAll.length; i++) {
				mAdapter.addItem(mFieldsAll[i]);
			}
		}

		setListAdapter(mAdapter);
	}

	/**
	 * Content can only be switched through MainActivity. When the fragment is detached or hosted
	 * elsewhere, the click does nothing.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null) {
			return;
		}

		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.switchContent(fragment);
		}
	}

	private String[] getPopularFields(GetCreativeFieldsResponse getCreativeFieldsResponse) {
		ArrayList<String> data = new ArrayList<String>();
		// This entry is put first, so the first popular row always exists after a successful
		// parse.
		data.add(Constants.BEHANCE_CREATIVE_FIELDS_NEWEST_PROJECTS);

		for (BehanceCreativeFilds field : getCreativeFieldsResponse.getPopular()) {
			data.add(field.getName());
		}

		String[] array = new String[data.size()];
		array = data.toArray(array);
		return array;
	}

	private String[] getAllFields(GetCreativeFieldsResponse getCreativeFieldsResponse) {
		ArrayList<String> data = new ArrayList<String>();

		for (BehanceCreativeFilds field : getCreativeFieldsResponse.getFields()) {
			data.add(field.getName());
		}

		String[] array = new String[data.size()];
		array = data.toArray(array);
		return array;
	}

	private void getCreativeFields() {
		// When offline, only a toast is shown and no request is made here, so the list keeps no
		// adapter.
		if (Utils.isOnline(getActivity())) {
			BehanceService behanceService = new BehanceService(BehanceService.FIELDS_ACTION);
			behanceService.callServiceInBackground(this);
		} else {
			Toast.makeText(getActivity(), R.string.toast_no_network_connection,
					Toast.LENGTH_LONG).show();
		}
	}

}
