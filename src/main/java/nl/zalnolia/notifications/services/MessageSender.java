/*
 * Turns a parsed notification into an encrypted message and posts it to the API. send fills the
 * request from preferences, and buildPayload chooses full or privacy-masked text, sets dismiss
 * options, shortens the body via truncateBody and encrypts the JSON with the stored password.
 * Error responses go to errorNotifier. sendAndRelease wraps send so the wake lock is released
 * however send ends. A subclass must set the dependency fields before any call.
 */
package nl.zalnolia.notifications.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import nl.zalnolia.notifications.NotificationUtils;
import nl.zalnolia.notifications.SignatureChecker;
import nl.zalnolia.notifications.api.ApiClient;
import nl.zalnolia.notifications.api.requests.MessageRequest;
import nl.zalnolia.notifications.api.responses.MessageResponse;
import nl.zalnolia.notifications.database.FilterStore;
import nl.zalnolia.notifications.database.ProfileStore;
import nl.zalnolia.notifications.models.Filter;
import nl.zalnolia.notifications.models.ParsedNotification;
import nl.zalnolia.notifications.models.Payload;
import nl.zalnolia.notifications.models.Profile;
import nl.zalnolia.notifications.preferences.AppPreferences;

import org.bouncycastle.util.encoders.Base64;

public class MessageSender {
    public ApiClient apiClient;
    public AppPreferences localStore;
    FilterStore filterStore;
    ProfileStore profileStore;
    public ErrorNotifier errorNotifier;
    public Context context;
    ConnectivityManager connectivityManager;
    /**
     * Keeps a salt and key across calls, so only the first size estimate pays for creating them;
     * the real encryption in buildPayload uses fresh ones through the static encrypt.
     */
    PayloadEncryptor encryptor = new PayloadEncryptor();



    // Measures the encoded size with a cached salt and a single-round key; returns 0 on failure.
    private int encryptedLength (String password, String body) {
        int result = 0;
        try {
            byte[] data = body.getBytes();

            if (encryptor.salt == null ) {
                encryptor.salt = PayloadEncryptor.generateSalt();
            }
            // The key comes from the password of the first call only; later calls with another
            // password still reuse it.
            if (encryptor.derivedKey== null ) {
                char[] pw = password.toCharArray();
                encryptor.derivedKey = PayloadEncryptor.deriveKey(1, encryptor.salt, pw);
            }

            byte[] encryptedPayload = PayloadEncryptor.aesEncrypt(encryptor.salt, encryptor.derivedKey, data);
            encryptedPayload = PayloadEncryptor.concat(encryptor.salt,encryptedPayload);
            String encrypted = Base64.toBase64String(encryptedPayload);
            // The length is 4·ceil((16 + padded)/3). Example: 100 JSON bytes pad to 112, plus 16
            // salt bytes is 128, which encodes to 172 characters.
            result = encrypted.getBytes().length;
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Returns the installed application's label, or the package name itself when the package
     * manager cannot find it.
     */
    private String getAppLabel(String packageName) {

        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : packageName);
        return applicationName;
    }

    // Shortens the body until the encrypted payload is below 256 bytes or only " ..." is left.
    private Payload truncateBody(Payload payload) {
        // The flag only ends the loop; nothing is sent here.
        boolean payloadSentOk =false;
        String password = localStore.getPassword().get();

        // Size covers the whole JSON, title and other fields included, so a long title can force
        // the body all the way down to " ...".
        int payloadSize = encryptedLength(password, payload.toJson());
        if (payloadSize > 256) {
            payload.body = payload.body + " ...";

            while (!payloadSentOk) {
                // Each pass drops the last 10 characters, including the previous " ...", and
                // appends it again, a net loss of six while the body has at least ten. Example: 20
                // → 14 → 8 → " ...".
                String truncatedBody = payload.body.substring(0, Math.max(0, payload.body.length() - 10)) + " ...";

                payload.body = truncatedBody;
                payloadSize = encryptedLength(password, payload.toJson());
                // Exactly 256 keeps trimming here although the outer check lets 256 through
                // untouched; the " ..." test guarantees the loop ends even when an empty body is
                // still too large.
                if (payloadSize < 256 || truncatedBody.equals(" ...")) {
                    payloadSentOk = true;

                }
            }
        }

        return payload;
    }

    private String buildPayload(ParsedNotification notification) {
        // Stays empty if encryption throws, and send then puts that empty string in the request.
        String result="";
        String password = localStore.getPassword().get();

        Payload payload = new Payload();
        Profile profile = profileStore.getCurrentProfile();

        // Mobile privacy masks content only while Wi-Fi is not connected; connectivity is queried
        // only when that preference is on, thanks to short-circuit evaluation.
        if ((profile!= null && profile.privacyMode ) || (localStore.isMobilePrivacyMode().get() && !connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())) {

            payload.title = getAppLabel(notification.packageName);
            payload.body = "New notification on " + Build.MODEL;
        } else {
            payload.title = notification.title;
            payload.body = notification.body;
        }

        payload.packageName = notification.packageName;
        // Dismiss-on-click is honoured only when the signature check passes; otherwise it is sent
        // as 0.
        payload.dismissOnClick =  SignatureChecker.hasValidSignature(context) ? NotificationUtils.booleanToInt(localStore.isDismissOnClick().get()):0;
        payload.dismissTimeout = getDismissTimeout(notification.packageName);


        long t = System.currentTimeMillis();
        // The salt length is fixed and the padded size depends only on input length, so the
        // estimate made during truncation equals the length encrypt returns here, despite its
        // different salt and key.
        payload = truncateBody(payload);
        String msg = payload.toJson();
        try {
            result = PayloadEncryptor.encrypt(password, msg.getBytes());
            Log.d("N+", "Message encrypted in " + (System.currentTimeMillis() - t) + "ms");
        } catch (Exception e) {
            Log.e("Notifications+", e.getMessage());
        }
        Log.d("N+", "Payload size. Plaintext length: " + msg.length() + " Encrypted: " + result.length());
        return result;
    }

    private int getDismissTimeout(String notificationPackageName) {
        int result;
        if (!SignatureChecker.hasValidSignature(this.context)) {
            result = localStore.getGlobalDismissTimeout().get();
        } else {
            Filter filter = filterStore.findByPackage(notificationPackageName);
            // A filter timeout of zero or more overrides the global value; a negative one falls
            // back to it. Example: -1 uses the global value, 0 sends 0.
            if (filter != null && filter.timeout >= 0) {
                result = filter.timeout;
            } else {
                result = localStore.getGlobalDismissTimeout().get();
            }
        }
        return result;
    }

    public final void send (ParsedNotification notification) {
        MessageRequest request = new MessageRequest();



        // Otherwise packageName stays unset on the request.
        if (localStore.isEnableStats().get()) {
            request.packageName = notification.packageName;
        }
        request.token = localStore.getToken().get();
        request.deviceId = localStore.getDeviceId().get();
        request.payload = buildPayload(notification);
        Log.d("N+", "Sending message to service " + notification.packageName);
        MessageResponse result = apiClient.sendMessage(request);

        // Only a positive error code counts as failure; zero or negative is treated as success.
        if (result.error > 0) {
            Log.e("N+", "Error sending message to service " + notification.packageName + " " + result.error);
            errorNotifier.handleError(result);

        } else {

            Log.d("N+", "Message sent to service " + notification.packageName);

        }
    }

    public void sendAndRelease (ParsedNotification notification, PowerManager.WakeLock wakeLock) {
        try {
            this.send(notification);

        } catch (Exception e ) {
            Log.e("N+", "Failed to process notification : " + e.getMessage());
        } finally {
            // The isHeld check avoids releasing a lock that has already been released or has timed
            // out, which the platform reports with an exception; Errors escaping the catch still
            // pass through this finally.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
