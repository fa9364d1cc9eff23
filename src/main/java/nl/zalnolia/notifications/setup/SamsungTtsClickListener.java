/*
 * Forwards a click on the Samsung text-to-speech button to the fragment's openSamsungTts method.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class SamsungTtsClickListener implements View.OnClickListener {
 final SamsungCompatFragment fragment;

 SamsungTtsClickListener(SamsungCompatFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  this.fragment.openSamsungTts();
 }
}
