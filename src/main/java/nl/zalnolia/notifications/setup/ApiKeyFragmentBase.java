/*
 * Holds the key-entry step logic. initSaveState skips straight to the finish step when a password
 * is already stored; saveKey hides the keyboard, stores the typed key and moves on; and
 * updateSaveButton enables saving only for non-empty input. The views, the store and the input
 * manager must be set before any of these run.
 */
package nl.zalnolia.notifications.setup;

import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import nl.zalnolia.notifications.preferences.AppPreferences;

public class ApiKeyFragmentBase extends SetupFragmentBase {
 Button saveButton;
 final String title;
 AppPreferences settingsStore;
 EditText keyInput;
 InputMethodManager inputManager;

 public ApiKeyFragmentBase() {
  this.title = "Notifications+";
 }

 final void initSaveState() {
  this.setRetainInstance(true);
  this.saveButton.setText("Save");
  // An empty stored password counts as none set.
  if (!this.settingsStore.getPassword().get().equals("")) {
   this.replaceFragment(new FinishFragment());
  }

 }

 final void saveKey() {
  this.inputManager.hideSoftInputFromWindow(this.keyInput.getWindowToken(), 0);
  String encryptionKey = this.keyInput.getText().toString();
  this.settingsStore.getPassword().put(encryptionKey);
  this.replaceFragment(new FinishFragment());
 }

 final void updateSaveButton() {
  if (this.keyInput.getText().toString().length() > 0) {
   this.saveButton.setEnabled(true);
  } else {
   this.saveButton.setEnabled(false);
  }

 }
}
