/*
 * Walks the app's setup wizard as a user would, tapping buttons by their label and checking which
 * fragment MainActivity_ shows after each step. The steps run in this order: introduction, device
 * registration against the fake server, then notification access or accessibility access. Next
 * comes a text-to-speech step, shown only when a certain package is installed, then the browser
 * extension step and the key step. Finish restarts into the tabbed main screen. Stored preferences
 * skip steps already done: a token and device id skip registration, and a stored password skips
 * the key step.
 */
package nl.zalnolia.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import java.util.Arrays;

import nl.zalnolia.notifications.setup.AccessFragment;
import nl.zalnolia.notifications.setup.AccessibilityAccessFragment;
import nl.zalnolia.notifications.setup.ChromeExtensionFragment;
import nl.zalnolia.notifications.setup.EncryptionKeyFragment;
import nl.zalnolia.notifications.setup.FinishFragment;
import nl.zalnolia.notifications.setup.IntroductionFragment;
import nl.zalnolia.notifications.setup.RegisterDeviceFragment;
import nl.zalnolia.notifications.setup.SamsungCompatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pushapi.PushApiServer;

/** The setup steps, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest extends AppHarness {
    private Fragment current() {
        // Wizard fragment the activity currently shows.
        return ((MainActivity_) controller.get()).getCurrentFragment();
    }

    private void registered() {
        // A non-empty token and device id count as registered, so launch() opens on the access
        // step instead of the introduction.
        prefs.getToken().put("token");
        prefs.getDeviceId().put("device");
    }

    /** Registered, the app starts on the access step, and the user grants access. */
    private void accessGranted() throws Exception {
        registered();
        launch();
        grantAccess();
    }

    private void tapToKeyStep() throws Exception {
        accessGranted();
        // The first Next passes the access step, and the second passes the browser extension step.
        // That lands on the key step, or on finish when a password is stored.
        tap("Next");
        tap("Next");
    }

    @Test
    public void introductionLeadsToRegistration() throws Exception {
        launch();
        assertTrue(current() instanceof IntroductionFragment);

        tap("Get Started");
        assertTrue(current() instanceof RegisterDeviceFragment);
    }

    @Test
    public void registerStoresTheServersTokenAndDevice() throws Exception {
        addGoogleAccount();
        launch();
        tap("Get Started");
        // The registration step shows the device's account by name.
        assertTrue(screenTexts().contains(ACCOUNT));

        tap("Register device");
        // Registration finishes off the main thread; the Next button appears once it succeeds.
        waitFor(() -> find("Next") != null);

        // The fake server files the account under the auth token it received. For the harness
        // account, that token is the prefix plus the account name.
        PushApiServer.Account account = server.accounts.get("google-token-" + ACCOUNT);
        assertEquals(account.token, prefs.getToken().get());
        // The device is registered under Build.MODEL and under the device id stored in
        // preferences.
        assertEquals(Build.MODEL, account.devices.get(prefs.getDeviceId().get()).name);
        assertTrue(screenTexts().contains("This device is registered."));
    }

    @Test
    public void signInNeedingConsentAsksTheUserThenRegisters() throws Exception {
        // The account is added without an auth token, so the token request needs the user's
        // consent. The app then starts the consent activity for a result.
        AccountManager.get(app).addAccountExplicitly(new Account(ACCOUNT, "com.google"), null, null);
        launch();
        tap("Get Started");
        tap("Register device");
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult consent =
                shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(144, consent.requestCode);

        // The user consents; the result comes back to the activity.
        AccountManager.get(app).setAuthToken(new Account(ACCOUNT, "com.google"), SCOPE, "consented");
        // The account now has the token "consented", so handling the result retries sign-in and
        // registers under that token.
        shadowOf(controller.get()).receiveResult(consent.intent, Activity.RESULT_OK, null);
        waitFor(() -> find("Next") != null);
        assertTrue(server.accounts.containsKey("consented"));
    }

    @Test
    public void registrationErrors() throws Exception {
        launch();
        tap("Get Started");
        // With no account on the device, the step reports this instead of offering registration.
        assertTrue(screenTexts().contains("No Google Account available."));

        // The server can't be reached: the client answers 500.
        addGoogleAccount();
        // Leaving and returning makes the step look for accounts again, and it now finds one.
        leaveAndReturn();
        // A system property overrides the API address, here a closed local port.
        System.setProperty("nl.zalnolia.notifications.api", "http://127.0.0.1:1");
        tap("Register device");
        waitFor(() -> find("Error registering device: 500") != null);
        // The failure stores no token and leaves the register button in place for a retry.
        assertEquals("", prefs.getToken().get());
        assertTrue(screenTexts().contains("Register device"));
    }

    @Test
    public void notificationAccessMovesOnOnceTheListenerIsBound() throws Exception {
        registered();
        launch();
        assertTrue(current() instanceof AccessFragment);

        tap("Grant access");
        // Grant access opens the system listener settings, and a toast says what to do there.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("Check Notifications+ in the list and press Back.", ShadowToast.getTextOfLatestToast());

        // Once the listener is bound, the step shows access as granted.
        grantAccess();
        assertTrue(screenTexts().contains("Access granted."));
        tap("Next");
        assertTrue(current() instanceof ChromeExtensionFragment);
    }

    @Test
    public void accessibilityAccessMovesOnOnceTheServiceIsEnabled() throws Exception {
        // The step that devices below API 18 get instead of notification access.
        registered();
        launch();
        ((MainActivity_) controller.get()).showFragment(new AccessibilityAccessFragment());
        idle();
        tap("Grant access");
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        AccessibilityServiceInfo service = new AccessibilityServiceInfo();
        // setComponentName is called by reflection to mark the app's accessibility service as the
        // enabled one.
        ReflectionHelpers.callInstanceMethod(service, "setComponentName",
                ReflectionHelpers.ClassParameter.from(ComponentName.class,
                        new ComponentName(app, NotificationAccessibilityService.class)));
        AccessibilityManager accessibility = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(accessibility).setEnabledAccessibilityServiceList(Arrays.asList(service));
        // Leaving and returning makes the step check the enabled service list again.
        leaveAndReturn();
        assertTrue(screenTexts().contains("Access granted."));
        tap("Next");
        assertTrue(current() instanceof ChromeExtensionFragment);
    }

    @Test
    public void samsungStepOpensBothTtsSettings() throws Exception {
        // Having this package installed inserts the text-to-speech step right after access.
        installApp("com.samsung.SMT", "Samsung TTS");
        accessGranted();
        tap("Next");
        assertTrue(current() instanceof SamsungCompatFragment);

        tap("Google text-to-speech");
        // The first button opens the speech package's details. The second opens the app details
        // settings for the installed vendor package.
        assertEquals("package:com.google.android.tts", shadowOf(app).getNextStartedActivity().getDataString());
        tap("Samsung text-to-speech");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:com.samsung.SMT", intent.getDataString());
        tap("Next");
        assertTrue(current() instanceof ChromeExtensionFragment);
    }

    @Test
    public void chromeStepSharesTheExtensionLink() throws Exception {
        accessGranted();
        tap("Next");

        tap("Share the extension link");
        // The share goes through a chooser that wraps a text intent carrying the extension link.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://chrome.google.com/webstore/"));
        tap("Next");
        assertTrue(current() instanceof EncryptionKeyFragment);
    }

    @Test
    public void keyIsSavedOnlyOnceTyped() throws Exception {
        tapToKeyStep();
        assertTrue(current() instanceof EncryptionKeyFragment);
        EditText key = controller.get().findViewById(R.id.encryptionKey);
        // Save is enabled only while the key field is non-empty and is checked again on each text
        // change.
        assertFalse(find("Save").isEnabled());
        key.setText("secret");
        assertTrue(find("Save").isEnabled());
        key.setText("");
        assertFalse(find("Save").isEnabled());

        key.setText("secret");
        tap("Save");
        // The typed key is stored as the password, and the wizard moves to finish.
        assertEquals("secret", prefs.getPassword().get());
        assertTrue(current() instanceof FinishFragment);
    }

    @Test
    public void storedKeySkipsTheKeyStep() throws Exception {
        prefs.getPassword().put("stored");
        tapToKeyStep();
        assertTrue(current() instanceof FinishFragment);
    }

    @Test
    public void finishRestartsIntoTheFourTabs() throws Exception {
        tapToKeyStep();
        ((EditText) controller.get().findViewById(R.id.encryptionKey)).setText("secret");
        tap("Save");
        tap("Finish");
        // Finish restarts the app; the relaunched activity holds the main screen.
        Activity main = followRestart();

        ActionBar bar = main.getActionBar();
        assertEquals(4, bar.getTabCount());
        String[] titles = {"Filters", "Profiles", "Devices", "Settings"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], bar.getTabAt(i).getText());
        ViewPager pager = main.findViewById(R.id.pager);
        // Tabs and pager stay in step both ways: selecting tab 2 moves the pager, and paging to 3
        // selects tab 3.
        bar.selectTab(bar.getTabAt(2));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, bar.getSelectedNavigationIndex());
    }
}
