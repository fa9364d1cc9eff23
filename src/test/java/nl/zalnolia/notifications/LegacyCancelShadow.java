package nl.zalnolia.notifications;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Objects;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationListenerService;

/**
 * Completes the device: Robolectric leaves out cancelNotification(pkg, tag, id), which the system
 * honours for apps that target SDK 19, as this one does.
 */
@Implements(NotificationListenerService.class)
public class LegacyCancelShadow extends ShadowNotificationListenerService {
    @Implementation
    protected void cancelNotification(String pkg, String tag, int id) {
        for (StatusBarNotification sbn : getActiveNotifications(null, 0)) {
            if (sbn.getPackageName().equals(pkg) && Objects.equals(sbn.getTag(), tag) && sbn.getId() == id) {
                cancelNotification(sbn.getKey());
            }
        }
    }
}
