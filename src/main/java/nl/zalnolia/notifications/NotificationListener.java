/*
 * Notification listener service for Jelly Bean MR2 and later that forwards posted notifications
 * and, on removal, can ask the server to clear them. Posted notifications go through
 * ContextualNotificationParser, then NotificationFilter, then MessageSender, and a partial wake
 * lock is held only around the send. Static flags are shared with other classes. bound tells the
 * accessibility service and the main screen whether this listener is active, and
 * notificationPosted pairs a removal with a preceding post.
 */
package nl.zalnolia.notifications;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import nl.zalnolia.notifications.api.requests.ClearNotificationsRequest;
import nl.zalnolia.notifications.api.responses.BaseResponse;
import nl.zalnolia.notifications.services.MessageSender;
import nl.zalnolia.notifications.services.MessageSenderImpl;
import nl.zalnolia.notifications.models.ParsedNotification;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationListener extends NotificationListenerService {
    /**
     * Set in onBind and cleared in onUnbind.
     */
    public static boolean bound = false;
    public static NotificationListenerService instance;
    static String wakeLockTag = "NotificationListenerWakeLock";
    /**
     * When false, removals never send a clear request.
     */
    public static boolean clearOnRemove = true;
    public static boolean notificationPosted = false;

    NotificationParser parser;
    NotificationFilter filter;
    MessageSender dispatcher;

    @Override
    public IBinder onBind(Intent intent) {
        bound = true;
        return super.onBind(intent);
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate() {
        instance = this;
        Context context = getApplicationContext();
        parser = new ContextualNotificationParser(context);
        filter = NotificationEnvironment.create(getApplicationContext());
        dispatcher = MessageSenderImpl.create(getApplicationContext());

        super.onCreate();
    }

	@Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Marks that something was posted, so the next removal may send one clear request.
        if (!notificationPosted) {
        	notificationPosted = true;
        }
        Log.d("N+", "onNotificationPosted " + sbn.getPackageName());

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);

        try {
            ParsedNotification notification = parser.parse(sbn);
            if (filter.isFiltered(notification)) {
                Log.d("N+", "Filtering notification " + notification.packageName);
                return;
            }

            // Acquired without a timeout, and only after filtering passes. The finally block
            // releases it even when send throws. On the early filtered return it is not held, so
            // nothing is released.
            wakeLock.acquire();
            dispatcher.send(notification);
        } catch (Exception e) {
            Log.e("N+", "Failed to process notification : " + e.getMessage());
        } finally {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    	// Only the first removal after a post continues, and it resets notificationPosted. Several
    	// removals in a row therefore send at most one request until something new is posted.
    	if (!(notificationPosted && clearOnRemove)) {
    		return;
    	}
    	
    	notificationPosted = false;
    	MessageSender sender = dispatcher;
    	// Needs both the clear-on-dismiss setting and a valid signature. The request reuses the
    	// sender's store, API client and error notifier.
    	if (sender.localStore.isClearOnDismiss().get() && SignatureChecker.hasValidSignature(sender.context)) {
    		try {
    			ClearNotificationsRequest request = new ClearNotificationsRequest();
    			request.token = sender.localStore.getToken().get();
    			request.deviceId = sender.localStore.getDeviceId().get();
    			request.payload = "{\"type\": \"clear\"}";

    			BaseResponse response = sender.apiClient.clearNotifications(request);
    			// A positive error code is logged and handed to the error notifier; exceptions are
    			// only logged.
    			if (response.error > 0) {
    				Log.e("N+", "Error sending clear notifications message " + response.error);
    				sender.errorNotifier.handleError(response);
    			}
    		} catch (Exception e) {
    			Log.e("N+", "Failed to send clearNotificationsMessage: " + e.getMessage());
    		}
    	}
    }

}
