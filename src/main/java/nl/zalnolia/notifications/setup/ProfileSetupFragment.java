/*
 * Holds the profile setup step's store and button; openProfileSettings hands this fragment and its
 * activity to NotificationUtils.restartActivity.
 */
package nl.zalnolia.notifications.setup;

import android.widget.Button;

import nl.zalnolia.notifications.NotificationUtils;
import nl.zalnolia.notifications.preferences.AppPreferences;

public class ProfileSetupFragment extends SetupFragmentBase {

 AppPreferences settingsStore;
 Button actionButton;

 public ProfileSetupFragment() {}

 final void openProfileSettings() {
  NotificationUtils.restartActivity(this, this.getActivity());
 }
}
