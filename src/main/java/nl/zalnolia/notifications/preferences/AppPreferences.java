package nl.zalnolia.notifications.preferences;

import a.a.a.a.b;
import a.a.a.a.c;
import a.a.a.a.e;
import a.a.a.a.f;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppPreferences extends e {

    private Context context;

    public AppPreferences(Context context1) {
        // Backed by the app's default SharedPreferences file, the one PreferenceManager-based
        // preference screens use, so the same key names refer to the same stored values there.
        super(PreferenceManager.getDefaultSharedPreferences(context1));
        this.context = context1;
    }

    public final b isClearOnDismiss() {
        return this.a("clearOnDismiss", true);
    }

    public final f getDeviceId() {
        return this.a("deviceId", "");
    }

    public final b isDismissOnClick() {
        return this.a("dismissOnClick", true);
    }

    public final b isDontShowUpdateDialog() {
        return this.a("dontShowUpdateDialog", false);
    }

    public final b isEnableStats() {
        return this.a("enableStats", true);
    }

    public final c getErrorCode() {
        return this.a("errorCode", 0);
    }

    public final c getGlobalDismissTimeout() {
        return this.a("globalDismissTimeout", 10);
    }

    public final b isIgnoreDisplay() {
        return this.a("ignoreDisplay", false);
    }

    public final b isMobilePrivacyMode() {
        return this.a("mobilePrivacyMode", false);
    }

    public final f getPassword() {
        return this.a("password", "");
    }

    public final f getToken() {
        return this.a("token", "");
    }

    public final c getVersionCode() {
        return this.a("versionCode", 0);
    }

    public final b isWifiOnly() {
        return this.a("wifiOnly", true);
    }
}
