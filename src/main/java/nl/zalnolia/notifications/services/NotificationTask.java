package nl.zalnolia.notifications.services;

import a.a.a.b_2;

import android.os.PowerManager;

import nl.zalnolia.notifications.models.ParsedNotification;

final class NotificationTask extends b_2 {
        final MessageSenderImpl owner;
        private final ParsedNotification notification;
        private final PowerManager.WakeLock wakeLock;

        NotificationTask(MessageSenderImpl messageSenderImpl, String taskId, String tag, ParsedNotification notification, PowerManager.WakeLock wakeLock) {
            
            super(taskId, tag);
			owner = messageSenderImpl;
            this.notification = notification;
            this.wakeLock = wakeLock;
        }

        @Override
        public final void a() {
            try {
                owner.superSendAndRelease(notification,wakeLock);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }
    }
