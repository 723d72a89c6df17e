package app.common.core.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garlarex.R;

/**
 * Posts the app's notifications. Each goes on the channel its builder names; the channel is
 * created on first use (high importance when its id ends in "_high").
 */
public class NotificationHelper extends ContextWrapper {
    /** Id of the post notifications; their tag is the push notification id. */
    public static final int POST_NOTIFICATION_ID = 1;
    /** Id of the new-feed-entries notification, replaced by each newer one. */
    public static final int FEED_NOTIFICATION_ID = 2;

    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        super(context);
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Small icon, time and, unless set, the intent that opens the app. */
    public void applyDefaults(NotificationCompat.Builder builder) {
        builder.w.icon = R.drawable.ic_notification;
        builder.w.when = System.currentTimeMillis();
        if (builder.p == null) {
            builder.p = createContentIntent();
        }
    }

    public PendingIntent createContentIntent() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Posts a post notification under the given tag (the push notification id, may be null). */
    public void showNotification(NotificationCompat.Builder builder, String id) {
        post(id, POST_NOTIFICATION_ID, builder);
    }

    public void postNotification(NotificationCompat.Builder builder) {
        post(null, FEED_NOTIFICATION_ID, builder);
    }

    /** The holder of the notification manager, for cancelling. */
    public NotificationHelper getNotifier() {
        return this;
    }

    private void post(String tag, int id, NotificationCompat.Builder builder) {
        if (notificationManager == null) {
            return;
        }
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        String channelId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? notification.getChannelId() : null;
        if (channelId != null
                && notificationManager.getNotificationChannel(channelId) == null) {
            int importance = channelId.endsWith("_high") ? NotificationManager.IMPORTANCE_HIGH
                    : NotificationManager.IMPORTANCE_DEFAULT;
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, importance));
        }
        notificationManager.notify(tag, id, notification);
    }
}
