/*
 * Background job that carries one notification and its wake lock to a worker thread and runs the
 * base send-and-release through MessageSenderImpl.superSendAndRelease. Any Throwable raised there
 * goes to the default uncaught-exception handler instead of being dropped by the executor.
 */
package nl.zalnolia.notifications.services;

import org.androidannotations.api.BackgroundExecutor;

import android.os.PowerManager;

import nl.zalnolia.notifications.models.ParsedNotification;

final class NotificationTask extends BackgroundExecutor.Task {
        final MessageSenderImpl owner;
        private final ParsedNotification notification;
        private final PowerManager.WakeLock wakeLock;

        NotificationTask(MessageSenderImpl messageSenderImpl, String taskId, String tag, ParsedNotification notification, PowerManager.WakeLock wakeLock) {
            
            // Zero delay, so the task can run as soon as the executor picks it up.
            super(taskId, 0, tag);
			owner = messageSenderImpl;
            this.notification = notification;
            this.wakeLock = wakeLock;
        }

        @Override
        public final void execute() {
            try {
                owner.superSendAndRelease(notification,wakeLock);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
