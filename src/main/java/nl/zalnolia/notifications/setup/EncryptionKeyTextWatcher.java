/*
 * Calls the fragment's updateSaveButton on every text change in the key field, so the save button
 * tracks whether the field is empty; the other two callbacks do nothing.
 */
package nl.zalnolia.notifications.setup;

import android.text.Editable;
import android.text.TextWatcher;

final class EncryptionKeyTextWatcher implements TextWatcher {
 final EncryptionKeyFragment fragment;

 EncryptionKeyTextWatcher(EncryptionKeyFragment fragment) {
  this.fragment = fragment;
 }

 @Override
 public final void afterTextChanged(Editable editable) {
 }

 @Override
 public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
 }

 @Override
 public final void onTextChanged(CharSequence text, int start, int before, int count) {
  this.fragment.updateSaveButton();
 }
}
