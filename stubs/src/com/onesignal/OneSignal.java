// Stand-in for com.onesignal.OneSignal (SDK 4 API as the app calls it). As SDK 4 does, it finds the app's
// notification handler through the application's manifest meta-data "com.onesignal.NotificationServiceExtension"
// (the handler's class name) and keeps the one instance; postNotification hands it a notification, as a push
// would. The handler's complete(..) says what OneSignal would then display (null: nothing).
package com.onesignal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class OneSignal {
    private static RemoteNotificationReceivedHandler handler;

    public interface RemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event);
    }

    /** Hands a pushed notification to the app's handler; returns what the handler completed with. */
    public static OSNotification postNotification(Context context, OSNotification notification) {
        RemoteNotificationReceivedHandler h = handler(context);
        if (h == null) {
            return notification;
        }
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
        h.remoteNotificationReceived(context.getApplicationContext(), event);
        return event.getCompletedNotification();
    }

    private static synchronized RemoteNotificationReceivedHandler handler(Context context) {
        if (handler == null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String name = info.metaData == null ? null : info.metaData.getString("com.onesignal.NotificationServiceExtension");
                if (name != null) {
                    handler = (RemoteNotificationReceivedHandler) Class.forName(name).getDeclaredConstructor().newInstance();
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create the NotificationServiceExtension", e);
            }
        }
        return handler;
    }
}
