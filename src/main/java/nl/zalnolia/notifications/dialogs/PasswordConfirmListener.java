/*
 * Confirm handler: reads the password field from the shown dialog and hands its text to the
 * dialog's listener. getDialog() is the AlertDialog built in onCreateDialog, whose inflated layout
 * holds R.id.password.
 */
package nl.zalnolia.notifications.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import nl.zalnolia.notifications.R;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {
	PasswordConfirmListener(ChangePasswordDialog fragment) {
		this.dialog = fragment;
	}

	final ChangePasswordDialog dialog;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		EditText passwordField = (EditText) this.dialog.getDialog().findViewById(R.id.password);

		String password = passwordField.getText().toString();

		this.dialog.listener.onPasswordEntered(password);
	}
}
