/*
 * Shows a password prompt, built from the dialog_change_password layout, with Confirm and Cancel
 * buttons. On Confirm, PasswordConfirmListener reads the text field and passes it to the listener.
 * setListener must therefore be called before the dialog is shown; Confirm dereferences listener
 * without a check.
 */
package nl.zalnolia.notifications.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;

import nl.zalnolia.notifications.R;

public final class ChangePasswordDialog extends DialogFragment {
	public final ChangePasswordDialog setListener(PasswordListener listener) {
		this.listener = listener;
		return this;
	}
	
	PasswordListener listener;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The layout must contain a view with id password, which PasswordConfirmListener looks up.
		builder
			.setView(inflater.inflate(R.layout.dialog_change_password, null))
			.setTitle("Enter password")
			.setPositiveButton("Confirm", new PasswordConfirmListener(this))
			.setNegativeButton("Cancel", new PasswordCancelListener(this));
		
		return builder.create();
	}
}
