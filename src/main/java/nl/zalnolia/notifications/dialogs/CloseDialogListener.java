/*
 * Dismisses the ProfileInfoDialog it was built with, whichever button was pressed.
 */
package nl.zalnolia.notifications.dialogs;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
	CloseDialogListener(ProfileInfoDialog fragment) {
		this.dialog = fragment;
	}

	final ProfileInfoDialog dialog;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.dialog.dismiss();
	}
}
