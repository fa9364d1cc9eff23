/*
 * Shows an error alert with a fixed title, the message given and a single button. The setters
 * return this so they can be chained before the fragment is shown. Pressing the button calls the
 * listener through ErrorPositiveListener, so a listener must be set first.
 */
package nl.zalnolia.notifications.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public final class ErrorDialogFragment extends DialogFragment {
	public final ErrorDialogFragment setMessage(String message) {
		this.message = message;

		return this;
	}

	public final ErrorDialogFragment setListener(ErrorCallback callback) {
		this.listener = callback;

		return this;
	}

	public final ErrorDialogFragment setPositiveLabel(String label) {
		this.positiveLabel = label;

		return this;
	}

	String message;
	ErrorCallback listener;
	String positiveLabel;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Error")
			.setMessage(this.message)
			.setPositiveButton(positiveLabel, new ErrorPositiveListener(this));

		return builder.create();
	}
}
