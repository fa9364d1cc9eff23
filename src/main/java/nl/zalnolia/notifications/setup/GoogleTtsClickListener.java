/*
 * Forwards a click on the Google text-to-speech button to the fragment's openGoogleTts method.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class GoogleTtsClickListener implements View.OnClickListener {
 final SamsungCompatFragment fragment;

 GoogleTtsClickListener(SamsungCompatFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  this.fragment.openGoogleTts();
 }
}
