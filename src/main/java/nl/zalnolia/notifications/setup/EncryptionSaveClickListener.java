/*
 * Sends a save-button click to the fragment's saveKey, which stores the key and moves on.
 */
package nl.zalnolia.notifications.setup;

import android.view.View;

final class EncryptionSaveClickListener implements View.OnClickListener {
 final EncryptionKeyFragment fragment;

 EncryptionSaveClickListener(EncryptionKeyFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void onClick(View view) {
  this.fragment.saveKey();
 }
}
