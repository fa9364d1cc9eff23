/*
 * Builds a titled alert with a single Close button. MainScreenTest opens it from the profiles
 * tab's info menu item and expects it gone after Close.
 */
package nl.zalnolia.notifications.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Explains the Wi-Fi profiles; its button closes it.
 */
public final class ProfileInfoDialog extends DialogFragment {
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// The tests find the button by its "Close" label, so renaming it breaks
		// profilesListTheConfiguredNetworks.
		builder.setTitle("Profiles")
			.setMessage("Each Wi-Fi network configured on this device has a profile. While connected "
					+ "to it, notifications are sent only when the profile sends them, and privacy "
					+ "mode sends the app name instead of the notification text.")
			.setPositiveButton("Close", new CloseDialogListener(this));

		return builder.create();
	}
}
