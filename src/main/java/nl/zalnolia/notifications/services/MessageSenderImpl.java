/*
 * Concrete sender: the private constructor fills every inherited dependency from the given
 * context, and sendAndRelease is overridden to queue a NotificationTask on the background
 * executor. That task calls back into superSendAndRelease, which runs the base-class send and
 * wake-lock release on the worker thread.
 */
package nl.zalnolia.notifications.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;

import nl.zalnolia.notifications.api.ApiClientFactory;
import nl.zalnolia.notifications.database.FilterManager;
import nl.zalnolia.notifications.database.ProfileManager;
import nl.zalnolia.notifications.models.ParsedNotification;
import nl.zalnolia.notifications.preferences.AppPreferences;
import org.androidannotations.api.BackgroundExecutor;

public final class MessageSenderImpl extends MessageSender {
    private Context appContext;

	private MessageSenderImpl(Context appContext) {
		this.appContext = appContext;
        localStore = new AppPreferences(this.appContext);
        connectivityManager = (ConnectivityManager) this.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        context = this.appContext;
        filterStore = FilterManager.create(this.appContext);
        apiClient = ApiClientFactory.getInstance(this.appContext);
        errorNotifier = ErrorNotifierImpl.create(this.appContext);
        profileStore = ProfileManager.create(this.appContext);
	}
	public static MessageSenderImpl create(Context appContext) {
		return new MessageSenderImpl(appContext);
	}

    // Runs the inherited send on the calling thread of the background task.
    void superSendAndRelease(ParsedNotification notification, PowerManager.WakeLock wakeLock) {
        // super is required: calling sendAndRelease here would resolve to the override and queue
        // another task instead of sending.
        super.sendAndRelease(notification, wakeLock);
    }

    // Hands the work to a background task.
    @Override
	public final void sendAndRelease (ParsedNotification notification, PowerManager.WakeLock wakeLock) {
	    // Returns at once; the wake lock stays held until the queued task finishes, and empty
	    // strings are passed as the task id and tag.
	    BackgroundExecutor.execute(new NotificationTask(this, "", "", notification, wakeLock));
	}
}
