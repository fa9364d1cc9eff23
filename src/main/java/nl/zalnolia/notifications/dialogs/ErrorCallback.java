/*
 * Called when the user accepts an ErrorDialogFragment.
 */
package nl.zalnolia.notifications.dialogs;

public interface ErrorCallback {
	void onErrorConfirmed();
}
