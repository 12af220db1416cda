/*
 * Builds an alert dialog with a message and two buttons. The positive button opens the system's
 * wireless settings screen. The negative one has a null listener, so it only closes the dialog.
 */
package com.elsano.behance.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;

import com.elsano.behance.R;

/**
 * Tells that there is no connection and offers the system's wireless settings.
 */
public class OpenInternetDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.dialog_no_internet)
				.setPositiveButton(R.string.dialog_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Started from the fragment, so the settings screen opens over the app's
						// current task.
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
	}
}
