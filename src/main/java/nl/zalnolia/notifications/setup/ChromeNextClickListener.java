/*
 * Routes a footer button click on the Chrome step to the fragment's onNextClicked method.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class ChromeNextClickListener implements View.OnClickListener {
 final ChromeExtensionFragment fragment;

 ChromeNextClickListener(ChromeExtensionFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  this.fragment.onNextClicked();
 }
}
