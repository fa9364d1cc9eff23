/*
 * Runs the app's notification pipeline under Robolectric and checks what reaches the fake server
 * whose sent messages are kept in server.messages. Notifications come in three ways: posted to the
 * listener, as accessibility events, and as cloud pushes. They pass through the filter and the
 * message sender, and each test then reads the recorded messages back. The static decrypt helper
 * reverses the sender's PBKDF2 and AES-CBC encoding, so assertions can check the plain payload
 * fields. Before each test the device has the screen off, Wi-Fi connected and the chat app
 * installed, so most filter rules pass. Each test then changes one device state or preference at a
 * time.
 */
package nl.zalnolia.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import nl.zalnolia.notifications.api.responses.BaseResponse;
import nl.zalnolia.notifications.database.FilterManager;
import nl.zalnolia.notifications.database.ProfileManager;
import nl.zalnolia.notifications.models.Filter;
import nl.zalnolia.notifications.models.ParsedNotification;
import nl.zalnolia.notifications.models.Profile;
import nl.zalnolia.notifications.services.ErrorNotifierImpl;
import nl.zalnolia.notifications.services.MessageSenderImpl;
import nl.zalnolia.notifications.services.PayloadEncryptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

/** Notifications out to the server, pushes in, and the error notifier. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyCancelShadow.class)
public class NotificationsTest extends AppHarness {
    /**
     * Package that device() installs with the label Chat. Privacy-mode payloads use that label as
     * their title, which payloadPrivacyTimeoutAndTruncation checks.
     */
    static final String CHAT = "com.example.chat";
    /**
     * Id for the next posted notification. Incrementing it gives each post a distinct id and so a
     * distinct key for post() to look up.
     */
    private int nextId = 1;

    @Before
    public void device() {
        // The screen is off because the filter drops other apps' notifications while the screen is
        // interactive, as filterRules shows near its end.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        wifi(true);
        installApp(CHAT, "Chat");
    }

    private void wifi(boolean connected) {
        // Replaces the shadow's Wi-Fi NetworkInfo with a connected or disconnected one. The
        // Wi-Fi-only rule and mobile privacy mode both depend on this state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    private void connectTo(int networkId) {
        // Reports a Wi-Fi connection with the given network id. Profile rows are matched against
        // this id, so the id decides which profile, if any, applies.
        WifiInfo info = WifiInfo.class.cast(org.robolectric.shadows.ShadowWifiInfo.newInstance());
        shadowOf(info).setNetworkId(networkId);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static ParsedNotification parsed(String pkg, String body) {
        // Builds the parsed form directly, skipping the listener, with a fixed title. Callers vary
        // the body so consecutive checks don't count as repeats.
        ParsedNotification notification = new ParsedNotification();
        notification.packageName = pkg;
        notification.title = "Title";
        notification.body = body;
        return notification;
    }

    /** The device posts another app's notification to the listener. */
    private StatusBarNotification post(NotificationListener listener, String pkg, Notification notification) {
        // The shadow returns the key of the added notification. The loop finds the
        // StatusBarNotification listed under that key, so the callback gets the same object that
        // getActiveNotifications returns.
        String key = shadowOf(listener).addActiveNotification(pkg, nextId++, notification);
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                listener.onNotificationPosted(sbn);
                return sbn;
            }
        }
        // Reached only if the shadow does not list the notification it just added.
        throw new AssertionError(key);
    }

    private JsonObject lastMessage() {
        // Most recent message the server recorded. If nothing was sent, the index is -1 and get
        // throws.
        return server.messages.get(server.messages.size() - 1);
    }

    /** Decrypts as the browser does: PBKDF2 with HMAC-SHA256, then AES-CBC; the salt is the IV. */
    static JsonObject decrypt(String payload, String key) throws Exception {
        // The decoded bytes are 16 salt bytes followed by the ciphertext.
        byte[] data = Base64.getDecoder().decode(payload);
        byte[] salt = Arrays.copyOfRange(data, 0, 16);
        // Derives a 256-bit AES key from the password with 20000 iterations. If these parameters
        // differ from the encryptor's, doFinal below throws instead of returning JSON.
        byte[] secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(key.toCharArray(), salt, 20000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The same 16 salt bytes also serve as the CBC IV.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(salt));
        byte[] plain = cipher.doFinal(Arrays.copyOfRange(data, 16, data.length));
        // The plaintext is JSON whose short keys (t, b, p, d, dt) are the fields the tests read.
        return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void forwardsAPostedNotificationEncrypted() throws Exception {
        registerWithServer("secret");
        NotificationListener listener = bindListener();
        Notification notification = new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Anna").setContentText("Hi there").setSubText("work")
                .setStyle(new Notification.InboxStyle().addLine("first line").addLine("second line")).build();

        post(listener, CHAT, notification);

        // Only the package name and device id travel in clear; the notification's content is
        // inside the encrypted payload.
        JsonObject message = lastMessage();
        assertEquals(CHAT, message.get("package_name").getAsString());
        assertEquals(prefs.getDeviceId().get(), message.get("device_id").getAsString());
        JsonObject payload = decrypt(message.get("payload").getAsString(), "secret");
        assertEquals("Anna", payload.get("t").getAsString());
        // The body is the first inbox line, then the sub text on its own line. The content text
        // does not appear when the inbox style supplies lines.
        assertEquals("first line\nwork", payload.get("b").getAsString());
        assertEquals(CHAT, payload.get("p").getAsString());
        // Without installKey, d is 0. With no global dismiss timeout set, dt is 10.
        assertEquals(0, payload.get("d").getAsInt());
        assertEquals(10, payload.get("dt").getAsInt());
        // Forwarding a notification also creates the package's filter row.
        assertNotNull(FilterManager.create(app).findByPackage(CHAT));

        // With no content text and no inbox lines, the body falls back to the sub text alone.
        post(listener, CHAT, new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Anna").setSubText("work").build());
        assertEquals("sub text alone", "work", decrypt(lastMessage().get("payload").getAsString(), "secret")
                .get("b").getAsString());
    }

    @Test
    public void filterRules() {
        // One filter instance is used throughout, so its memory of the last notification carries
        // across the checks. Each check uses a fresh body except where the repeat rule is being
        // tested.
        NotificationFilter filter = NotificationEnvironment.create(app);
        assertFalse(filter.isFiltered(parsed(CHAT, "one")));
        assertTrue("repeat", filter.isFiltered(parsed(CHAT, "one")));
        assertNotNull("a new package gets its filter row", FilterManager.create(app).findByPackage(CHAT));

        // With an error code stored, notifications from the app's own package are filtered.
        // Removing the code ends this.
        prefs.getErrorCode().put(600);
        assertTrue("error code", filter.isFiltered(parsed("nl.zalnolia.notifications", "two")));
        prefs.getErrorCode().remove();
        assertTrue("system package", filter.isFiltered(parsed("android", "three")));

        ParsedNotification progress = parsed(CHAT, "four");
        progress.extras = new Bundle();
        // A progress extra marks the notification as a progress update, and it is filtered.
        progress.extras.putInt("android.progress", 40);
        assertTrue("progress", filter.isFiltered(progress));
        ParsedNotification ongoing = parsed(CHAT, "five");
        ongoing.flags = Notification.FLAG_ONGOING_EVENT;
        assertTrue("ongoing", filter.isFiltered(ongoing));

        // The row created by the first check above is loaded, marked hidden and written back.
        // After that, every notification from CHAT is dropped.
        Filter hidden = FilterManager.create(app).findByPackage(CHAT);
        hidden.hide = true;
        FilterManager.create(app).update(FilterManager.create(app).database.getWritableDatabase(), hidden);
        assertTrue("hidden", filter.isFiltered(parsed(CHAT, "six")));

        // From here on another package is used, so CHAT's hidden row doesn't mask the rules under
        // test.
        connectTo(7);
        ProfileManager profiles = ProfileManager.create(app);
        // A profile for network id 7, with both flags false, drops notifications while connected
        // to that network. Network 8 has no profile, so its notification passes.
        profiles.insert(profiles.database.getWritableDatabase(), new Profile(-1, 7, false, false));
        assertTrue("disabled profile", filter.isFiltered(parsed("com.example.mail", "seven")));
        connectTo(8);
        assertFalse(filter.isFiltered(parsed("com.example.mail", "eight")));

        // With Wi-Fi disconnected, notifications are dropped until the Wi-Fi-only preference is
        // set false.
        wifi(false);
        assertTrue("Wi-Fi only", filter.isFiltered(parsed("com.example.mail", "nine")));
        prefs.isWifiOnly().put(false);
        assertFalse(filter.isFiltered(parsed("com.example.mail", "ten")));

        // With the screen on, other apps' notifications are dropped but the app's own are not.
        // Setting the ignore-display preference lifts this rule.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        assertTrue("screen on", filter.isFiltered(parsed("com.example.mail", "eleven")));
        assertFalse("own package", filter.isFiltered(parsed("nl.zalnolia.notifications", "eleven")));
        prefs.isIgnoreDisplay().put(true);
        assertFalse(filter.isFiltered(parsed("com.example.mail", "twelve")));
    }

    @Test
    public void payloadPrivacyTimeoutAndTruncation() throws Exception {
        registerWithServer("secret");
        MessageSenderImpl sender = MessageSenderImpl.create(app);
        // Without a key this global timeout becomes dt. Once the key is installed below, the
        // filter's own timeout of 5 replaces it.
        prefs.getGlobalDismissTimeout().put(30);

        // Privacy mode of the connected network's profile.
        connectTo(3);
        ProfileManager profiles = ProfileManager.create(app);
        // With a profile for network 3 and both flags true, the title becomes the app label. The
        // body becomes a generic line naming the device model, so the notification's text is not
        // sent.
        profiles.insert(profiles.database.getWritableDatabase(), new Profile(-1, 3, true, true));
        sender.send(parsed(CHAT, "secret text"));
        JsonObject payload = decrypt(lastMessage().get("payload").getAsString(), "secret");
        assertEquals("Chat", payload.get("t").getAsString());
        assertEquals("New notification on " + Build.MODEL, payload.get("b").getAsString());
        assertEquals("global timeout without the key", 30, payload.get("dt").getAsInt());

        // Privacy mode on mobile data.
        connectTo(4);
        // Off Wi-Fi, the mobile privacy preference alone gives the same replacement title, even
        // though network 4 has no profile.
        wifi(false);
        prefs.isMobilePrivacyMode().put(true);
        sender.send(parsed(CHAT, "secret text"));
        assertEquals("Chat", decrypt(lastMessage().get("payload").getAsString(), "secret").get("t").getAsString());

        // With the key: the filter's own timeout and dismiss on click; a long body is cut.
        wifi(true);
        // With the key installed, dt comes from the package's filter row and d becomes 1.
        installKey();
        Filter filter = new Filter(CHAT);
        filter.timeout = 5;
        FilterManager.create(app).insert(FilterManager.create(app).database.getWritableDatabase(), filter);
        char[] longBody = new char[1000];
        Arrays.fill(longBody, 'x');
        // A 1000-character body is cut short and ends in " ...". The encoded payload string stays
        // under 256 characters.
        sender.send(parsed(CHAT, new String(longBody)));
        String encrypted = lastMessage().get("payload").getAsString();
        payload = decrypt(encrypted, "secret");
        assertEquals(5, payload.get("dt").getAsInt());
        assertEquals(1, payload.get("d").getAsInt());
        assertTrue(encrypted.length() < 256);
        assertTrue(payload.get("b").getAsString().endsWith(" ..."));

        // A title that alone keeps the payload too long leaves only the ellipsis as the body.
        ParsedNotification longTitle = parsed(CHAT, "short text");
        // The title is not shortened: the assertion below expects all 300 characters back.
        longTitle.title = new String(longBody, 0, 300);
        sender.send(longTitle);
        payload = decrypt(lastMessage().get("payload").getAsString(), "secret");
        assertEquals(longTitle.title, payload.get("t").getAsString());
        assertEquals(" ...", payload.get("b").getAsString());
    }

    @Test
    public void serverErrorCodesReachTheErrorNotifier() throws Exception {
        registerWithServer("secret");
        // A token the server refuses. Sending with it returns error 600, which reaches the error
        // notifier.
        prefs.getToken().put("revoked");
        MessageSenderImpl.create(app).send(parsed(CHAT, "text"));
        assertEquals(600, (int) prefs.getErrorCode().get());
        // The notifier both stores the code and posts a notification with the red launcher icon.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(R.drawable.ic_launcher_red, shown.getSmallIcon().getResId());

        prefs.getErrorCode().remove();
        // Codes 500 and 801 leave no code stored. After remove() above, get() reads 0.
        for (int ignored : new int[] {500, 801}) {
            BaseResponse response = new BaseResponse();
            response.error = ignored;
            ErrorNotifierImpl.create(app).handleError(response);
            assertEquals(0, (int) prefs.getErrorCode().get());
        }
    }

    @Test
    public void removalSendsTheClearMessageWithTheKeyOnly() throws Exception {
        registerWithServer("secret");
        NotificationListener listener = bindListener();
        Notification notification = new Notification.Builder(app).setContentTitle("A").setContentText("B").build();

        StatusBarNotification sbn = post(listener, CHAT, notification);
        // Counting after the post means only what the removal sends is measured.
        int sent = server.messages.size();
        listener.onNotificationRemoved(sbn);
        // Without installKey, a removal sends no clear message.
        assertEquals("no key", sent, server.messages.size());

        installKey();
        sbn = post(listener, CHAT, notification);
        sent = server.messages.size();
        listener.onNotificationRemoved(sbn);
        assertEquals(sent + 1, server.messages.size());
        // The clear payload is literal JSON, not encrypted.
        assertEquals("{\"type\": \"clear\"}", lastMessage().get("payload").getAsString());
        // A second removal of the same notification sends nothing; only the first removal after a
        // post does.
        listener.onNotificationRemoved(sbn);
        assertEquals("only the first removal after a post", sent + 1, server.messages.size());

        // With clear-on-dismiss off, removals send nothing even with the key.
        prefs.isClearOnDismiss().put(false);
        sbn = post(listener, CHAT, notification);
        sent = server.messages.size();
        listener.onNotificationRemoved(sbn);
        assertEquals(sent, server.messages.size());
    }

    @Test
    public void accessibilityEventsAreSentWhileTheListenerIsNotBound() throws Exception {
        registerWithServer("secret");
        NotificationAccessibilityService service =
                Robolectric.buildService(NotificationAccessibilityService.class).create().get();
        // The texts are set only in a RemoteViews content view on a bare Notification. The event
        // then carries that notification as its parcelable data.
        RemoteViews views = new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_2);
        views.setTextViewText(android.R.id.text1, "Anna");
        views.setTextViewText(android.R.id.text2, "Hi there");
        Notification notification = new Notification();
        notification.contentView = views;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(CHAT);
        event.setParcelableData(notification);

        int sent = server.messages.size();
        // The service ignores the event while the listener's static bound flag is true, so only
        // the second call sends a message.
        NotificationListener.bound = true;
        service.onAccessibilityEvent(event);
        NotificationListener.bound = false;
        service.onAccessibilityEvent(event);

        // Sent on a background task, which releases the wake lock once done; the texts stay empty
        // on SDK 35, whose RemoteViews actions are no longer Parcelable.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The release of the send's wake lock is the signal that the background task has finished.
        waitFor(() -> !wakeLock.isHeld());
        assertEquals("only while the listener is not bound", sent + 1, server.messages.size());
        JsonObject payload = decrypt(lastMessage().get("payload").getAsString(), "secret");
        assertEquals(CHAT, payload.get("p").getAsString());
    }

    @Test
    public void pushDismissCancelsThatPackagesNotificationsWithTheKey() throws Exception {
        // The password is set directly without registering, because handling a push only needs the
        // key to decrypt.
        prefs.getPassword().put("secret");
        NotificationListener listener = bindListener();
        Notification notification = new Notification.Builder(app).setContentTitle("A").setContentText("B").build();
        shadowOf(listener).addActiveNotification(CHAT, 1, notification);
        shadowOf(listener).addActiveNotification(CHAT, 2, notification);
        shadowOf(listener).addActiveNotification("com.example.mail", 3, notification);
        // A dismiss action for CHAT, encrypted with the matching password. Two CHAT notifications
        // and one from another package are active.
        String payload = PayloadEncryptor.encrypt("secret", "{\"a\":\"d\",\"p\":\"com.example.chat\"}".getBytes());

        push(payload);
        // Without installKey the dismiss cancels nothing.
        assertEquals("without the key only logged", 3, listener.getActiveNotifications().length);

        installKey();
        // Encrypted with a different password, so decryption fails and nothing is cancelled.
        push(PayloadEncryptor.encrypt("another key", "{\"a\":\"d\",\"p\":\"com.example.chat\"}".getBytes()));
        assertEquals("a wrong key decrypts nothing", 3, listener.getActiveNotifications().length);
        push(payload);
        StatusBarNotification[] left = listener.getActiveNotifications();
        assertEquals(1, left.length);
        assertEquals("com.example.mail", left[0].getPackageName());
        // The dismiss also raises the listener's static clearOnRemove flag.
        assertTrue(NotificationListener.clearOnRemove);

        // A string that isn't an encrypted payload is dropped without cancelling anything.
        push("not a payload");
        assertEquals(1, listener.getActiveNotifications().length);
    }

    /** The cloud message arrives: the receiver starts the service, which completes the intent. */
    private void push(String payload) throws Exception {
        // A broadcast with the cloud messaging receive action. After idle(), the receiver has
        // started GcmIntentService and holds a wake lock.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // Robolectric only records started services, so the service is built from the recorded
        // intent and given one start command. Completing it releases the wake lock waited on next.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        waitFor(() -> !wakeLock.isHeld());
    }
}
