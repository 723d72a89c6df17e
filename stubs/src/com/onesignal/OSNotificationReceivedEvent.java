// Stand-in for com.onesignal.OSNotificationReceivedEvent: the notification, and what the handler completes
// it with (the notification OneSignal should display, or null for none).
package com.onesignal;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private OSNotification completedNotification;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notificationToDisplay) {
        completedNotification = notificationToDisplay;
    }

    OSNotification getCompletedNotification() {
        return completedNotification;
    }
}
