/*
 * Builds a titled alert with a single Close button. MainScreenTest expects it whenever a pro
 * option is chosen while the key package is missing.
 */
package nl.zalnolia.notifications.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Tells that a feature needs the key app; its button closes it.
 */
public final class ProDialog extends DialogFragment {
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Pro feature")
			.setMessage("Custom timeouts, privacy mode, dismissing on click and clearing on dismiss "
					+ "are unlocked by installing the key app.")
			.setPositiveButton("Close", new HideDialogListener(this));

		// create() only builds the dialog; the DialogFragment shows it and dismisses it.
		return builder.create();
	}
}
