/*
 * Forwards the error dialog's button press to the fragment's listener, which must be non-null.
 */
package nl.zalnolia.notifications.dialogs;

import android.content.DialogInterface;

final class ErrorPositiveListener implements DialogInterface.OnClickListener {
	ErrorPositiveListener(ErrorDialogFragment fragment) {
		this.fragment = fragment;
	}

	final ErrorDialogFragment fragment;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.fragment.listener.onErrorConfirmed();
	}
}
