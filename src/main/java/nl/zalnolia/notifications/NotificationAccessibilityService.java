/*
 * Accessibility service that turns notification events into ParsedNotification objects and
 * forwards them when NotificationListener is not bound. Each event's Notification is read through
 * RemoteViewTextExtractor, and its texts are mapped to title and body, with special cases for some
 * packages. NotificationFilter then decides whether the notification is passed to MessageSender.
 * onCreate must build filter and processor before any event is handled. isServiceEnabled lets the
 * main screen check whether this service is switched on.
 */
package nl.zalnolia.notifications;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

import nl.zalnolia.notifications.services.MessageSender;
import nl.zalnolia.notifications.services.MessageSenderImpl;
import nl.zalnolia.notifications.models.ParsedNotification;

@SuppressLint("NewApi")
public class NotificationAccessibilityService extends AccessibilityService {
	/**
	 * Public and static, and overwritten with each event's notification before parsing.
	 */
	public static Notification lastNotification;
	
	MessageSender processor;
    NotificationFilter filter;
    
    RemoteViewTextExtractor textExtractor = new RemoteViewTextExtractor();
    static String wakeLockTag = "NotificationAccessibilityServiceWakeLock";
	
	public static boolean isServiceEnabled(Context context) {
		AccessibilityManager accessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		// Only enabled services with spoken feedback are listed, so this finds the service only if
		// it is enabled with that feedback type.
		List<AccessibilityServiceInfo> services = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
        
		boolean running = false;
		
        for (AccessibilityServiceInfo service : services) {
            // Compares against the component id in package/.ClassName form; any other id leaves
            // running false.
            if ("nl.zalnolia.notifications/.NotificationAccessibilityService".equals(service.getId())) {
                running = true;
                break;
            }
        }
		
		return running;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("Wakelock")
	@Override
	public void onAccessibilityEvent(final AccessibilityEvent event) {
		// Class.forName throws where NotificationListener's classes cannot load. The empty catch
		// then lets the event continue to be handled here.
		try {
            Class.forName("nl.zalnolia.notifications.NotificationListener");
            // Leave notifications to NotificationListener while it is bound
            if (NotificationListener.bound) {
                return;
            }
        } catch (Exception e) {
        }

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A wake lock is created for every event but acquired only for a notification that passes
        // the filter. It is then held with a 10 second timeout and handed to sendAndRelease.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
        try {
			// An event without a Notification as parcelable data fails here or at n.flags, and the
			// exception is caught and logged below.
			final Notification n = (Notification) event.getParcelableData();
			lastNotification = n;
			
			ParsedNotification notification = new ParsedNotification();
			notification.flags = n.flags;
			notification.packageName = (String) event.getPackageName();
			
			List<String> texts = textExtractor.extractRemoteViewTexts(n);
			// One text becomes the title. With two texts, the second becomes the body, except for
			// com.google.android.talk, which keeps only its last line, so "a\nb\nc" gives "c".
			// With three or more texts, com.whatsapp takes the third as the body. Other packages
			// join every text from the third on with newlines, so ["T","x","p","q"] gives body
			// "p\nq". The second text is unused in that case.
			if (texts.size() == 1) {
				notification.title = texts.get(0);
			}
			
			if (texts.size() == 2) {
				notification.title = texts.get(0);
				
				if (notification.packageName.equals("com.google.android.talk")) {
					String[] parts = texts.get(1).split("\n");
					notification.body = parts[parts.length - 1];
				} else {
					notification.body = texts.get(1);
				}
			}
			
			if (texts.size() > 2) {
				notification.title = texts.get(0);
				
				if (notification.packageName.equals("com.whatsapp")) {
					notification.body = texts.get(2);
				} else {
					List<String> textsSub = texts.subList(2, texts.size());
					String joinedText = "";
					for (int i = 0; i < textsSub.size(); i++) {
						String text = textsSub.get(i);
						joinedText += text;
						if (i < textsSub.size() - 1) {
							joinedText += "\n";
						}
					}
					
					notification.body = joinedText;
				}
			}
			
			// A filtered notification is only logged, and its wake lock is never acquired.
			if (filter.isFiltered(notification)) {
				Log.d("N+", "Filtering notification " + notification.packageName);
				
			} else {
				wakeLock.acquire(10000);
				processor.sendAndRelease(notification, wakeLock);
			}
        } catch (Exception e) {
            Log.e("N+", "Failed to process notification : " + e.getMessage());
        }
	}

	@Override
	public void onInterrupt() {
	}

	@Override
	public void onServiceConnected() {
	}
	
	@Override
	public void onCreate() {
		filter = NotificationEnvironment.create(getApplicationContext());
		processor = MessageSenderImpl.create(getApplicationContext());
		
		super.onCreate();
	}
	
}
