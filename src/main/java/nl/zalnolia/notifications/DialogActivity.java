/*
 * Base for a dialog-style activity that a touch outside the window does not close, and whose
 * confirm step can save a "don't show again" preference before finishing.
 */
package nl.zalnolia.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import nl.zalnolia.notifications.preferences.AppPreferences;

public class DialogActivity extends Activity {

    AppPreferences manager;
    LinearLayout layout;
    CheckBox checkBox;

    /**
     * Requires manager and checkBox to be assigned, since both are dereferenced here. The
     * preference is written before finish, so it is stored while the activity closes.
     */
    final void confirm() {
        // if the checkbox is checked, update the "don't show" preference
        if (checkBox.isChecked()) {
            manager.isDontShowUpdateDialog().put(true);
        }

        // finish activity
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so a touch outside the window does not finish the activity.
        this.setFinishOnTouchOutside(false);

        super.onCreate(savedInstanceState);
    }
}
