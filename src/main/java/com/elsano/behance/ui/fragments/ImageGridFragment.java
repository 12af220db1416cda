package com.elsano.behance.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsano.behance.R;
import com.elsano.behance.model.CreativeFieldsValues;
import com.elsano.behance.model.ImageAdapterModel;
import com.elsano.behance.ui.adapters.EndlessImageAdapter;
import com.elsano.behance.ui.adapters.ImageAdapter;
import com.elsano.behance.util.EndlessAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * The projects of one creative field, newest first; "Newest Projects" has no field.
 */
public class ImageGridFragment extends EndlessGridFragment {
	private static final String CREATIVE_FIELD = "creative_field";

	private ImageAdapter mAdapter;

	public static ImageGridFragment newInstance(String creativeField) {
		ImageGridFragment fragment = new ImageGridFragment();
		Bundle args = new Bundle();
		args.putString(CREATIVE_FIELD, creativeField);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createGridView(inflater, container, R.layout.fragment_image_grid);
	}

	@Override
	protected EndlessAdapter createAdapter() {
		mAdapter = new ImageAdapter(getActivity(), mImageFetcher, new ImageAdapterModel[0]);
		return new EndlessImageAdapter(getActivity(), getActivity().getSupportFragmentManager(),
				getApiValue(getArguments().getString(CREATIVE_FIELD)), mAdapter);
	}

	@Override
	protected void setColumns(int numColumns, int itemHeight) {
		mAdapter.setNumColumns(numColumns);
		mAdapter.setItemHeight(itemHeight);
	}

	/**
	 * The field's API value, decoded because BehanceService encodes every parameter; "" for a
	 * name with none.
	 */
	static String getApiValue(String creativeField) {
		String value = CreativeFieldsValues.behanceCreativeFields.get(creativeField);
		try {
			return value == null ? "" : URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
