/*
 * Maps a creative field name to an API value through CreativeFieldsValues. It hands that value,
 * with an empty ImageAdapter, to an EndlessImageAdapter that pages the results into the grid. The
 * grid's column count and cell height flow back into the same ImageAdapter.
 */
package com.elsano.behance.ui.fragments;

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
	private ImageAdapter mAdapter;

	public static ImageGridFragment newInstance(String creativeField) {
		return withArgument(new ImageGridFragment(), creativeField);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_image_grid;
	}

	@Override
	protected EndlessAdapter createAdapter() {
		// The inner adapter starts with no items and is kept in a field, because setColumns
		// reaches it after layout.
		mAdapter = new ImageAdapter(getActivity(), mImageFetcher, new ImageAdapterModel[0]);
		return new EndlessImageAdapter(getActivity(), getActivity().getSupportFragmentManager(),
				getApiValue(getArgument()), mAdapter);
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
	private static String getApiValue(String creativeField) {
		// A name with no entry in the map gives null here, which becomes "".
		String value = CreativeFieldsValues.behanceCreativeFields.get(creativeField);
		try {
			return value == null ? "" : URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the value as stored if UTF-8 decoding is refused.
			return value;
		}
	}
}
