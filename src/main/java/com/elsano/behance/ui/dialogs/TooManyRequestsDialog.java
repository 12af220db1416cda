/*
 * Builds a one-button alert dialog showing the too-many-requests message; the OK button has no
 * listener and only dismisses it.
 */
package com.elsano.behance.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.elsano.behance.R;

/**
 * Tells that the API refused too many requests.
 */
public class TooManyRequestsDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setMessage(R.string.dialog_too_many_requests)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
