/*
 * Drives the main screen through AppHarness. Each test seeds preferences, installed packages,
 * Wi-Fi or database rows, opens a tab with main(), then taps views by their visible text. It then
 * checks both what the screen shows and what the stores saved. The stores are built from the
 * application context and write through the shared database helper, so rows written before launch
 * are the ones the screen reads, and a tap's effect can be read back at once. The Config applies
 * WifiOffShadow and a 360 by 2000 dp screen, so a ListView lays out many rows at once for find()
 * to search.
 */
package nl.zalnolia.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.zalnolia.notifications.api.ApiClientFactory;
import nl.zalnolia.notifications.api.requests.RegisterRequest;
import nl.zalnolia.notifications.database.DeviceManager;
import nl.zalnolia.notifications.database.FilterManager;
import nl.zalnolia.notifications.database.ProfileManager;
import nl.zalnolia.notifications.db.DatabaseHelperImpl;
import nl.zalnolia.notifications.dialogs.ProDialog;
import nl.zalnolia.notifications.dialogs.ProfileInfoDialog;
import nl.zalnolia.notifications.dialogs.TimeoutDialog;
import nl.zalnolia.notifications.models.Device;
import nl.zalnolia.notifications.models.Filter;
import nl.zalnolia.notifications.models.Profile;
import nl.zalnolia.notifications.services.DeviceSyncerImpl;
import nl.zalnolia.notifications.setup.IntroductionFragment;
import nl.zalnolia.notifications.setup.RegisterDeviceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The four tabs, the banners, the options menu and the update dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiOffShadow.class, qualifiers = "w360dp-h2000dp")
public class MainScreenTest extends AppHarness {
    /**
     * Opens the set-up app on a tab index; the tests use 0 for filters, 1 for profiles, 2 for
     * devices and 3 for settings. A token and device id are written only when no token is stored,
     * so those left by registerWithServer survive. The key is always overwritten with "secret",
     * which settingsDialogsAndActions later expects to stay after an empty change. The listener is
     * bound first, as on a device where access is already granted.
     */
    private Activity main(int tab) throws Exception {
        if (prefs.getToken().get().isEmpty()) {
            prefs.getToken().put("token");
            prefs.getDeviceId().put("device");
        }
        prefs.getPassword().put("secret");
        bindListener();
        Activity activity = launch();
        // idle() runs the posted work so the chosen tab's views exist before the caller searches
        // them.
        activity.getActionBar().setSelectedNavigationItem(tab);
        idle();
        return activity;
    }

    /**
     * Seeds a filter row before launch. A timeout of -1 is what the tests treat as no custom
     * timeout, and the returned Filter supplies pkg for later lookups.
     */
    private Filter storeFilter(String pkg, boolean hide, int timeout) {
        FilterManager store = FilterManager.create(app);
        return store.insert(store.database.getWritableDatabase(), new Filter(0, pkg, hide, timeout));
    }

    /** The row of a list that shows the text. */
    private View row(String text) {
        // Climbs from the view showing the text to the direct child of a ListView, which is the
        // row whose alpha and children the tests inspect; a missing text or a view outside any
        // ListView ends in an exception.
        View view = find(text);
        while (!(view.getParent() instanceof android.widget.ListView)) view = (View) view.getParent();
        return view;
    }

    /**
     * Every row holds a view with the same overflow id, so the click goes through the row found by
     * its text rather than through tap().
     */
    private void tapMore(String rowText) {
        row(rowText).findViewById(R.id.overflow).performClick();
        idle();
    }

    /**
     * A DialogFragment still held by the manager after its dialog was dismissed counts as not
     * showing; any match is cast to DialogFragment.
     */
    private boolean showing(Class<?> dialog) {
        for (android.app.Fragment shown : controller.get().getFragmentManager().getFragments()) {
            if (dialog.isInstance(shown) && ((android.app.DialogFragment) shown).getDialog().isShowing()) return true;
        }
        return false;
    }

    @Test
    public void filtersListInstalledAppsByNameWithTheirState() throws Exception {
        installApp("com.example.chat", "Chat");
        installApp("com.example.beta", "Beta");
        storeFilter("com.example.chat", false, 30);
        storeFilter("com.example.beta", true, -1);
        // No app is installed for this package, so its stored filter must produce no row.
        storeFilter("com.example.gone", false, -1);
        main(0);
        waitFor(() -> find("Chat") != null);

        assertNull(find("com.example.gone"));
        List<String> texts = screenTexts();
        // Beta was stored after Chat yet comes first, so rows are ordered by label.
        assertTrue(texts.indexOf("Beta") < texts.indexOf("Chat"));
        // Hidden filters are drawn at 0.3 alpha and shown ones at full alpha.
        assertEquals(0.3f, row("Beta").getAlpha(), 0);
        assertEquals(1f, row("Chat").getAlpha(), 0);
        // A timeout of 30 shows the timeout text as "30s", while Beta's -1 hides the timeout icon.
        assertEquals(View.VISIBLE, row("Chat").findViewById(R.id.timeoutText).getVisibility());
        assertTrue(texts.contains("30s"));
        assertEquals(View.GONE, row("Beta").findViewById(R.id.timeoutIcon).getVisibility());
    }

    @Test
    public void filterOverflowEntriesAreSaved() throws Exception {
        installApp("com.example.chat", "Chat");
        Filter filter = storeFilter("com.example.chat", false, -1);
        main(0);
        waitFor(() -> find("Chat") != null);
        FilterManager store = FilterManager.create(app);

        tapMore("Chat");
        tap("Hide these notifications");
        assertTrue(store.findByPackage(filter.pkg).hide);
        assertEquals(0.3f, row("Chat").getAlpha(), 0);
        tapMore("Chat");
        tap("Show these notifications");
        assertFalse(store.findByPackage(filter.pkg).hide);

        tapMore("Chat");
        tap("Set custom timeout");
        // Without the key package, the custom timeout entry opens ProDialog and leaves the stored
        // timeout at -1.
        assertTrue("without the key", showing(ProDialog.class));
        tap("Close");
        assertEquals(-1, (int) store.findByPackage(filter.pkg).timeout);

        // No relaunch follows, so the next tap opening TimeoutDialog shows that the key is checked
        // on each tap.
        installKey();
        tapMore("Chat");
        tap("Set custom timeout");
        assertTrue(showing(TimeoutDialog.class));
        tap("5 seconds");
        assertEquals(5, (int) store.findByPackage(filter.pkg).timeout);
        assertTrue(screenTexts().contains("5s"));
        tapMore("Chat");
        // Removing the timeout writes -1 back, the same value as never having set one.
        tap("Remove custom timeout");
        assertEquals(-1, (int) store.findByPackage(filter.pkg).timeout);
    }

    @Test
    public void filtersShowTheEmptyTextWhenNone() throws Exception {
        main(0);
        // With no stored filters, the list shows its empty text.
        waitFor(() -> find("No notifications have been forwarded yet. Apps show up here once they post one.") != null);
    }

    @Test
    public void profilesListTheConfiguredNetworks() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        // SSIDs carry quotes as the Wi-Fi configuration stores them, while the rows show the bare
        // name.
        home.SSID = "\"Home\"";
        int homeId = wifi.addNetwork(home);
        WifiConfiguration work = new WifiConfiguration();
        work.SSID = "\"Work\"";
        int workId = wifi.addNetwork(work);
        // Home becomes the connected network by its network id, which makes its row show the
        // connection marker.
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setNetworkId(homeId);
        shadowOf(wifi).setConnectionInfo(connected);
        ProfileManager store = ProfileManager.create(app);
        // Work's profile is the one shown dimmed with the privacy icon, and network 99 matches no
        // configured network.
        store.insert(store.database.getWritableDatabase(), new Profile(-1, workId, false, true));
        store.insert(store.database.getWritableDatabase(), new Profile(-1, 99, true, false));

        main(1);
        waitFor(() -> find("Work") != null);
        // The count of 1 means the row for network 99 was deleted and none was stored for Home at
        // launch; Home's profile is first read after the tap below.
        assertEquals("vanished network's profile deleted", 1, store.getProfiles().size());
        assertEquals(View.VISIBLE, row("Home").findViewById(R.id.connectionInfo).getVisibility());
        assertEquals(View.GONE, row("Work").findViewById(R.id.connectionInfo).getVisibility());
        assertEquals(0.3f, row("Work").getAlpha(), 0);
        assertEquals(View.VISIBLE, row("Work").findViewById(R.id.privacyIcon).getVisibility());

        tapMore("Home");
        tap("Do not send notifications");
        assertFalse(store.findByNetworkId(homeId).enabled);
        assertEquals(0.3f, row("Home").getAlpha(), 0);
        tapMore("Home");
        tap("Enable privacy/work mode");
        assertTrue("without the key", showing(ProDialog.class));
        tap("Close");
        assertFalse(store.findByNetworkId(homeId).privacyMode);
        installKey();
        tapMore("Home");
        // With the key present, the same entry sets privacy mode directly, without a dialog.
        tap("Enable privacy/work mode");
        assertTrue(store.findByNetworkId(homeId).privacyMode);

        shadowOf(controller.get()).clickMenuItem(R.id.menuInfo);
        idle();
        assertTrue(showing(ProfileInfoDialog.class));
        tap("Close");
        assertFalse(showing(ProfileInfoDialog.class));
        shadowOf(controller.get()).clickMenuItem(R.id.menuRefresh);
        // While Wi-Fi is on, refreshing only confirms with a toast.
        assertEquals("WiFi configuration refreshed", ShadowToast.getTextOfLatestToast());

        // With Wi-Fi off the configured networks cannot be read, so the list shows its error text
        // instead of rows.
        wifi.setWifiEnabled(false);
        shadowOf(controller.get()).clickMenuItem(R.id.menuRefresh);
        waitFor(() -> find("The Wi-Fi networks could not be read. Turn Wi-Fi on and refresh.") != null);
    }

    @Test
    public void devicesRefreshSyncsAndDeauthorizes() throws Exception {
        // registerWithServer stores a real token and device id, which main() keeps.
        registerWithServer("secret");
        // A second device on the same account, registered straight through the API client so the
        // server lists two devices.
        RegisterRequest tablet = new RegisterRequest();
        tablet.accessToken = "google-token-" + ACCOUNT;
        tablet.regId = "tablet-registration";
        tablet.deviceName = "tablet";
        String tabletId = ApiClientFactory.getInstance(app).registerDevice(tablet).deviceId;
        main(2);

        // Refresh pulls the account's devices from the push API replacement into the list.
        shadowOf(controller.get()).clickMenuItem(R.id.menuRefresh);
        waitFor(() -> find("tablet") != null && find("phone") != null);
        assertTrue(screenTexts().contains("This device"));
        assertTrue(screenTexts().stream().anyMatch(text -> text.startsWith("Last connected: ")));
        // The row for this device has no overflow, so it offers no way to deauthorize itself.
        assertEquals(View.GONE, row("phone").findViewById(R.id.overflow).getVisibility());

        tapMore("tablet");
        tap("Deauthorize");
        waitFor(() -> find("tablet") == null);
        // Deauthorizing removes the tablet on the server and in the local table, leaving only this
        // device's id.
        assertFalse(server.accounts.get("google-token-" + ACCOUNT).devices.containsKey(tabletId));
        assertEquals(Arrays.asList(prefs.getDeviceId().get()), DeviceManager.create(app).getDeviceIds());

        // When refresh is sent with a token the server does not know, it stores error code 600 in
        // the preferences.
        prefs.getToken().put("revoked");
        shadowOf(controller.get()).clickMenuItem(R.id.menuRefresh);
        waitFor(() -> prefs.getErrorCode().get() == 600);
    }

    @Test
    public void deviceSyncInsertsUpdatesAndDeletes() {
        DeviceManager store = DeviceManager.create(app);
        store.insert(store.database.getWritableDatabase(), new Device("kept", "old name", 1));
        store.insert(store.database.getWritableDatabase(), new Device("gone", "gone", 1));

        // After the sync the table matches the list: "kept" is updated, "gone" is deleted and
        // "new" is inserted.
        DeviceSyncerImpl.create(app).syncDevices(new ArrayList<>(Arrays.asList(
                new Device("kept", "new name", 2), new Device("new", "new", 3))));

        List<String> ids = store.getDeviceIds();
        assertEquals(2, ids.size());
        assertTrue(ids.containsAll(Arrays.asList("kept", "new")));
        // A raw query shows that "kept" was updated in place: name "new name", and last_seen 2,
        // the Device's third argument.
        android.database.Cursor cursor = store.database.getReadableDatabase().rawQuery(
                "SELECT name, last_seen FROM device WHERE id = ?", new String[] {"kept"});
        cursor.moveToFirst();
        assertEquals("new name", cursor.getString(0));
        assertEquals(2, cursor.getLong(1));
        cursor.close();
    }

    @Test
    public void databaseUpgradesFromVersionsOneAndTwo() throws Exception {
        for (int version = 1; version <= 2; version++) {
            // Clearing the helper singleton makes the next store open the file built here instead
            // of a database that is already open.
            setStatic(DatabaseHelperImpl.class, "instance", null);
            app.deleteDatabase("Notifications.db");
            SQLiteDatabase old = app.openOrCreateDatabase("Notifications.db", 0, null);
            // Rebuilds the device table as each old version had it, with last_seen only in version
            // 2, and stamps the file with that version number.
            old.execSQL("CREATE TABLE device (id TEXT PRIMARY KEY NOT NULL,name TEXT NOT NULL"
                    + (version == 2 ? ",last_seen INTEGER DEFAULT 0)" : ")"));
            old.execSQL("INSERT INTO device (id, name) VALUES ('kept', 'phone')");
            old.setVersion(version);
            old.close();

            DeviceManager devices = DeviceManager.create(app);
            // Writing a last seen of 5 needs the last_seen column, which a version 1 file has only
            // if the upgrade added it.
            devices.update(devices.database.getWritableDatabase(), new Device("kept", "phone", 5));
            ProfileManager profiles = ProfileManager.create(app);
            // Neither old file has a profile table, so this insert shows that the upgrade created
            // one.
            profiles.insert(profiles.database.getWritableDatabase(), new Profile(-1, 1, true, false));
            assertEquals(3, devices.database.getReadableDatabase().getVersion());
            assertEquals(Arrays.asList("kept"), devices.getDeviceIds());
            assertEquals(1, profiles.getProfiles().size());
            // Closing releases the file so the next round can delete and recreate it.
            devices.database.close();
        }
    }

    @Test
    public void settingsDialogsAndActions() throws Exception {
        main(3);
        tap("Dismiss timeout");
        // Choosing "30 seconds" stores 30 and shows the choice as the preference summary.
        tap("30 seconds");
        assertEquals(30, (int) prefs.getGlobalDismissTimeout().get());
        assertTrue(screenTexts().contains("30 seconds"));

        tap("Change encryption key");
        EditText field = (EditText) find("Confirm").getRootView().findViewById(R.id.password);
        // The first Confirm runs with the field left empty, and the stored key must stay "secret".
        tap("Confirm");
        assertEquals("empty is ignored", "secret", prefs.getPassword().get());
        tap("Change encryption key");
        ((EditText) find("Confirm").getRootView().findViewById(R.id.password)).setText("new key");
        tap("Confirm");
        assertEquals("new key", prefs.getPassword().get());
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        tap("Test notification");
        // The settings fragment is reached by the tag the pager adapter gives it:
        // "android:switcher:", the pager id and position 3.
        android.preference.Preference test = ((android.preference.PreferenceFragment) controller.get()
                .getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3")).findPreference("testNotification");
        // The test entry stays disabled while its notification is sent. It is enabled again once
        // exactly one notification has been posted.
        assertFalse(test.isEnabled());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).size() == 1 && test.isEnabled());
        assertEquals(R.drawable.ic_launcher, shadowOf(notifications).getAllNotifications().get(0).getSmallIcon().getResId());

        // Without the Samsung TTS package, the TTS category is absent.
        assertNull("no Samsung category", find("Samsung text-to-speech"));
        tap("Privacy mode on mobile data");
        // A pro option tapped without the key opens ProDialog, leaves the setting off and shows
        // the "PRO" mark.
        assertTrue("pro option without the key", showing(ProDialog.class));
        tap("Close");
        assertFalse(prefs.isMobilePrivacyMode().get());
        assertTrue(screenTexts().contains("PRO"));

        tap("Reset device");
        assertEquals("", prefs.getToken().get());
        assertEquals("", prefs.getPassword().get());
        assertEquals("", prefs.getDeviceId().get());
        // Reset clears token, key and device id and starts the activity again; followRestart moves
        // to that new activity, which opens on the introduction step.
        MainActivity_ restarted = (MainActivity_) followRestart();
        assertTrue(restarted.getCurrentFragment() instanceof IntroductionFragment);
    }

    @Test
    public void settingsLinkTheTtsAppsWhenSamsungIsInstalled() throws Exception {
        // With both the Samsung package and the key installed, the PRO marks are hidden and both
        // TTS entries appear.
        installApp("com.samsung.SMT", "Samsung TTS");
        installKey();
        main(3);
        assertFalse(screenTexts().contains("PRO"));

        tap("Samsung text-to-speech");
        // Each entry opens the system details screen for its package, so the data is "package:"
        // followed by the package name.
        assertEquals("package:com.samsung.SMT", shadowOf(app).getNextStartedActivity().getDataString());
        tap("Google text-to-speech");
        assertEquals("package:com.google.android.tts", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void errorBannerShowsTheErrorAndItsRemedy() throws Exception {
        // Code 700 has a matching string resource, which the details show.
        prefs.getErrorCode().put(700);
        main(0);
        tap("Notifications could not be sent. Tap for details.");
        assertTrue(screenTexts().contains(app.getString(R.string.error_700)));
        tap("Dismiss error");
        assertEquals(0, (int) prefs.getErrorCode().get());
        assertNull(find("Notifications could not be sent. Tap for details."));

        prefs.getErrorCode().put(999);
        // An unknown code such as 999 has no details, so the tap shows a toast; the banner was
        // hidden, and returning to the activity shows it again with the new code.
        leaveAndReturn();
        tap("Notifications could not be sent. Tap for details.");
        assertEquals("Could not show error.", ShadowToast.getTextOfLatestToast());

        // The banner is still showing from 999, so the new code is read on tap without a resume.
        prefs.getErrorCode().put(800);
        tap("Notifications could not be sent. Tap for details.");
        // Code 800 offers re-registering, which clears token and key, resets the code to 0 and
        // opens RegisterDeviceFragment.
        tap("Register device");
        assertEquals("", prefs.getToken().get());
        assertEquals("", prefs.getPassword().get());
        assertEquals(0, (int) prefs.getErrorCode().get());
        assertTrue(((MainActivity_) controller.get()).getCurrentFragment() instanceof RegisterDeviceFragment);
    }

    @Test
    public void proBannerOpensTheProDialogWithoutTheKey() throws Exception {
        main(0);
        tap("Unlock the pro features");
        assertTrue(showing(ProDialog.class));
        tap("Close");
        assertFalse(showing(ProDialog.class));

        installKey();
        // The banner is checked again on resume, so it disappears once the key is installed.
        leaveAndReturn();
        assertNull(find("Unlock the pro features"));
    }

    @Test
    public void optionsMenuSharesTheLinkAndSendsFeedback() throws Exception {
        main(0);
        shadowOf(controller.get()).clickMenuItem(R.id.shareExtension);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent reaches the system chooser wrapped as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://chrome.google.com/webstore/"));

        // The device has the system chooser and no app for the feedback mail's type.
        ComponentName chooserActivity = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooserActivity);
        IntentFilter chooserFilter = new IntentFilter(Intent.ACTION_CHOOSER);
        chooserFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooserActivity, chooserFilter);
        // With activity checks on, only an intent that some registered activity resolves can be
        // started. The feedback mail therefore only arrives wrapped in the chooser.
        shadowOf(app).checkActivities(true);
        shadowOf(controller.get()).clickMenuItem(R.id.sendFeedback);
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void updateShowsTheDialogOnceUnlessOptedOut() throws Exception {
        // The broadcast records the current version code, 1 here, and starts
        // PackageReplacedActivity when it differs from the stored code.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        idle();
        assertEquals(1, (int) prefs.getVersionCode().get());
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity dialog = start(started);
        assertTrue(dialog instanceof PackageReplacedActivity_);
        View layout = dialog.findViewById(R.id.mainLayout);
        android.graphics.Point size = new android.graphics.Point();
        dialog.getWindowManager().getDefaultDisplay().getSize(size);
        // The window is sized from the display minus a margin of 75 dp converted to pixels: the
        // full margin off the width, and four times it (300 dp) off the height.
        float margin = 75 * dialog.getResources().getDisplayMetrics().density;
        assertEquals((int) (size.x - margin), layout.getLayoutParams().width);
        assertEquals((int) (size.y - margin * 4), layout.getLayoutParams().height);

        tap("OK");
        assertTrue(dialog.isFinishing());
        // OK alone leaves the opt-out off.
        assertFalse(prefs.isDontShowUpdateDialog().get());

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        idle();
        // The stored code already equals the current one, so no activity starts.
        assertNull("same version", shadowOf(app).getNextStartedActivity());

        // Resetting the stored code to 0 makes the next broadcast count as an update.
        prefs.getVersionCode().put(0);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        idle();
        dialog = start(shadowOf(app).getNextStartedActivity());
        tap("Don't show again");
        tap("OK");
        assertTrue(prefs.isDontShowUpdateDialog().get());
        prefs.getVersionCode().put(0);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        idle();
        // After opting out no activity starts, yet the version code is still recorded as 1.
        assertNull("opted out", shadowOf(app).getNextStartedActivity());
        assertEquals(1, (int) prefs.getVersionCode().get());
    }
}
