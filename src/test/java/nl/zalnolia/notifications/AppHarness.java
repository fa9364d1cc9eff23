package nl.zalnolia.notifications;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nl.zalnolia.notifications.api.ApiClientFactory;
import nl.zalnolia.notifications.api.requests.RegisterRequest;
import nl.zalnolia.notifications.api.responses.RegisterResponse;
import nl.zalnolia.notifications.db.DatabaseHelperImpl;
import nl.zalnolia.notifications.preferences.AppPreferences;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import pushapi.PushApiServer;

/**
 * Runs the app as the device does: a fresh install per test, the push API replacement on this
 * machine, and helpers that tap, wait and read the screen.
 */
public abstract class AppHarness {
    static final String ACCOUNT = "user@example.com";
    static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.email";
    static PushApiServer server;

    Application app;
    AppPreferences prefs;
    ActivityController<? extends Activity> controller;

    @Before
    public void install() throws Exception {
        if (server == null) server = new PushApiServer();
        server.accounts.clear();
        server.messages.clear();
        System.setProperty("nl.zalnolia.notifications.api", server.endpoint());
        // Each test is a fresh process on the device: no singletons or bound services left over.
        setStatic(DatabaseHelperImpl.class, "instance", null);
        setStatic(ApiClientFactory.class, "instance", null);
        NotificationListener.bound = false;
        NotificationListener.instance = null;
        NotificationListener.notificationPosted = false;
        app = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(app);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The device holds a Google account whose user has granted the sign-in scope. */
    void addGoogleAccount() {
        AccountManager accounts = AccountManager.get(app);
        Account account = new Account(ACCOUNT, "com.google");
        accounts.addAccountExplicitly(account, null, null);
        accounts.setAuthToken(account, SCOPE, "google-token-" + ACCOUNT);
    }

    /** Registers this device with the push API replacement and stores the encryption key. */
    void registerWithServer(String key) {
        RegisterRequest request = new RegisterRequest();
        request.accessToken = "google-token-" + ACCOUNT;
        request.regId = "registration";
        request.deviceName = "phone";
        RegisterResponse response = ApiClientFactory.getInstance(app).registerDevice(request);
        prefs.getToken().put(response.account.token);
        prefs.getDeviceId().put(response.deviceId);
        prefs.getPassword().put(key);
    }

    /** Installs a key package signed like the app; only tests do this. */
    void installKey() {
        Signature signature = new Signature("3082");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {signature};
        PackageInfo key = new PackageInfo();
        key.packageName = "nl.zalnolia.notificationskey";
        key.signatures = new Signature[] {signature};
        shadowOf(app.getPackageManager()).installPackage(key);
    }

    /** The device binds the notification listener, as it does once the user grants access. */
    NotificationListener bindListener() {
        return Robolectric.buildService(NotificationListener.class).create().bind().get();
    }

    /** The user grants notification access in the system settings and comes back. */
    void grantAccess() {
        bindListener();
        leaveAndReturn();
    }

    /** Another app installed on the device, with its label and icon. */
    void installApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
    }

    /** Starts the app from the launcher's intent, as the home screen does. */
    Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** A finished activity that started another one: the device shows the new one. */
    Activity followRestart() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (controller.get().isFinishing() && next != null && next.getComponent() != null) {
            controller.pause().stop().destroy();
            return start(next);
        }
        return controller.get();
    }

    /** The user leaves for the system settings and comes back. */
    void leaveAndReturn() {
        controller.pause().stop().restart().start().resume();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds; background tasks run meanwhile. */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    void tap(String text) {
        View view = find(text);
        if (view == null) throw new AssertionError("no view shows \"" + text + "\" in " + screenTexts());
        // A row of a list is tapped through its list.
        View row = view;
        while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        if (!row.isClickable() && row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        idle();
    }

    View find(String text) {
        for (View root : roots()) {
            View view = find(root, text);
            if (view != null) return view;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts the user sees: the activity's window, then a dialog shown above it. */
    List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) collect(root, texts);
        return texts;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getListView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(controller.get().getWindow().getDecorView());
        return roots;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
