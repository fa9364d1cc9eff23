/*
 * Forwards a click on the Chrome step's share-link button to the fragment's shareLink method.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class ShareLinkClickListener implements View.OnClickListener {
 final ChromeExtensionFragment fragment;

 ShareLinkClickListener(ChromeExtensionFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  this.fragment.shareLink();
 }
}
