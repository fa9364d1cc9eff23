/*
 * Holds the accessibility step's shared logic. navigateNext moves to the Samsung step or the
 * Chrome step once the accessibility service is on, and otherwise opens the system accessibility
 * settings with a hint toast. onResume refreshes the button and status each time the step comes
 * back to the foreground, such as on return from settings.
 */
package nl.zalnolia.notifications.setup;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import nl.zalnolia.notifications.NotificationAccessibilityService;
import nl.zalnolia.notifications.NotificationUtils;

public class AccessibilitySetupFragment extends SetupFragmentBase {
 Button nextButton;
 TextView statusText;

 public AccessibilitySetupFragment() {
 }

 final void navigateNext() {
  if (NotificationAccessibilityService.isServiceEnabled(this.getActivity())) {
   // Devices for which the Samsung check is true get the compatibility step first.
   if (NotificationUtils.isSamsungInstalled(this.getActivity())) {
    this.replaceFragment(new SamsungCompatFragment());
   } else {
    this.replaceFragment(new ChromeExtensionFragment());
   }
  } else {
   Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
   this.startActivity(intent);
   Toast.makeText(this.getActivity(), "Locate Notifications+ in the list, turn it on and press Back.", Toast.LENGTH_LONG).show();
  }
 }

 final void showStatus() {
  this.statusText.setVisibility(View.VISIBLE);
 }

 @Override
 public void onResume() {
  super.onResume();
  if (NotificationAccessibilityService.isServiceEnabled(this.getActivity())) {
   this.showStatus();
   this.nextButton.setText("Next");
   this.nextButton.setEnabled(true);
  } else {
   // Hides the status line while access is still missing.
   this.statusText.setVisibility(View.GONE);
  }
 }
}
