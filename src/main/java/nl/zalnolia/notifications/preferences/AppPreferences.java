/*
 * Exposes typed accessors over the app's default shared preferences through the AndroidAnnotations
 * helper, each method returning a field bound to one key and its default. Callers read or write
 * the preference through that returned field.
 */
package nl.zalnolia.notifications.preferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppPreferences extends SharedPreferencesHelper {

    private Context context;

    /**
     * Binds to the default preference file for this context, so these keys share storage with
     * anything else that uses that same file.
     */
    public AppPreferences(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
        this.context = context;
    }

    /**
     * Each call builds a new field object; an unset key reads back its default, so clearOnDismiss
     * yields true until written.
     */
    public final BooleanPrefField isClearOnDismiss() {
        return this.booleanField("clearOnDismiss", true);
    }

    public final StringPrefField getDeviceId() {
        return this.stringField("deviceId", "");
    }

    public final BooleanPrefField isDismissOnClick() {
        return this.booleanField("dismissOnClick", true);
    }

    public final BooleanPrefField isDontShowUpdateDialog() {
        return this.booleanField("dontShowUpdateDialog", false);
    }

    public final BooleanPrefField isEnableStats() {
        return this.booleanField("enableStats", true);
    }

    public final IntPrefField getErrorCode() {
        return this.intField("errorCode", 0);
    }

    public final IntPrefField getGlobalDismissTimeout() {
        // Unset, this timeout reads as 10.
        return this.intField("globalDismissTimeout", 10);
    }

    public final BooleanPrefField isIgnoreDisplay() {
        return this.booleanField("ignoreDisplay", false);
    }

    public final BooleanPrefField isMobilePrivacyMode() {
        return this.booleanField("mobilePrivacyMode", false);
    }

    public final StringPrefField getPassword() {
        return this.stringField("password", "");
    }

    public final StringPrefField getToken() {
        // With an empty-string default, an absent token and a stored empty string read back the
        // same.
        return this.stringField("token", "");
    }

    public final IntPrefField getVersionCode() {
        return this.intField("versionCode", 0);
    }

    public final BooleanPrefField isWifiOnly() {
        return this.booleanField("wifiOnly", true);
    }
}
