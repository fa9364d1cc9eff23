/*
 * Cancel handler; the click does nothing itself, and the AlertDialog closes itself.
 */
package nl.zalnolia.notifications.dialogs;

import android.content.DialogInterface;

final class PasswordCancelListener implements DialogInterface.OnClickListener {
	PasswordCancelListener(ChangePasswordDialog fragment) {
		this.dialog = fragment;
	}

	final ChangePasswordDialog dialog;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
	}
}
