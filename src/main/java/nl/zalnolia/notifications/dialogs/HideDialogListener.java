package nl.zalnolia.notifications.dialogs;

import android.content.DialogInterface;

final class HideDialogListener implements DialogInterface.OnClickListener {
	HideDialogListener(ProDialog dialog2) {
		this.dialog = dialog2;
	}

	final ProDialog dialog;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// Dismissing through the fragment also removes it from the fragment manager.
		this.dialog.dismiss();
	}
}
