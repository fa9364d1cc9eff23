package nl.zalnolia.notifications;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nl.zalnolia.notifications.api.ApiClientFactory;
import nl.zalnolia.notifications.db.DatabaseHelperImpl;
import nl.zalnolia.notifications.preferences.AppPreferences;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
        System.setProperty("nl.zalnolia.notifications.api", server.endpoint());
        // Each test is a fresh process on the device: no singletons or bound services left over.
        DatabaseHelperImpl db = (DatabaseHelperImpl) setStatic(DatabaseHelperImpl.class, "instance", null);
        if (db != null) db.close();
        setStatic(ApiClientFactory.class, "instance", null);
        NotificationListener.bound = false;
        NotificationListener.instance = null;
        NotificationListener.notificationPosted = false;
        app = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(app);
    }

    static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    /** The device holds a Google account whose user has granted the sign-in scope. */
    void addGoogleAccount() {
        AccountManager accounts = AccountManager.get(app);
        Account account = new Account(ACCOUNT, "com.google");
        accounts.addAccountExplicitly(account, null, null);
        accounts.setAuthToken(account, SCOPE, "google-token-" + ACCOUNT);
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
        view.performClick();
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
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A text inside a clickable row or banner taps the row.
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            return target.isClickable() ? target : view;
        }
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
