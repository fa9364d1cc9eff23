/*
 * Dismisses the ProDialog it was built with, whichever button was pressed.
 */
package nl.zalnolia.notifications.dialogs;

import android.content.DialogInterface;

final class HideDialogListener implements DialogInterface.OnClickListener {
	HideDialogListener(ProDialog fragment) {
		this.dialog = fragment;
	}

	final ProDialog dialog;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.dialog.dismiss();
	}
}
