/*
 * Sends a click on the setup footer button to the fragment's navigateNext, which decides between
 * moving on and opening accessibility settings.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class AccessibilityAccessClickListener implements View.OnClickListener {
 final AccessibilityAccessFragment fragment;

 AccessibilityAccessClickListener(AccessibilityAccessFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  this.fragment.navigateNext();
 }
}
