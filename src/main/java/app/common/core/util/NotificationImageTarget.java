package app.common.core.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.garlarex.app.receiver.ActionReceiver;


/**
 * Finishes a notification once its picture is loaded (or failed to load): a pushed message
 * (posted as a post notification tagged with its push id) or the new-feed-entry summary.
 */
public class NotificationImageTarget extends CustomTarget<Bitmap> {
    public final NotificationHelper helper;
    public final NotificationCompat.Builder builder;
    public final String title;
    public final String text;
    /** Push id of a pushed message; null for a feed entry. */
    public final String tag;
    public final boolean isFeed;

    /**
     * A pushed message; largeIcon is already on the builder when it loaded. A push with an action
     * (CTA) gets a button that sends the CTA broadcast to ActionReceiver with its launch URL.
     */
    public NotificationImageTarget(NotificationHelper helper, NotificationCompat.Builder builder, Bitmap largeIcon,
            String message, Data data, String title) {
        this.helper = helper;
        this.builder = builder;
        this.title = title;
        this.text = message;
        this.tag = data.getString("notificationId");
        this.isFeed = false;
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        String cta = data.getString("CTA");
        if (!TextUtils.isEmpty(cta)) {
            Intent action = new Intent("com.garlarex.app.service.CTA").setClass(helper, ActionReceiver.class)
                    .putExtra("launchURL", data.getString("launchURL"))
                    .putExtra("notificationId", NotificationHelper.POST_NOTIFICATION_ID)
                    .putExtra("notificationTag", tag);
            builder.addAction(0, cta, PendingIntent.getBroadcast(helper, String.valueOf(tag).hashCode(), action,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /** One new feed entry: format is the count line, title and text those of the entry. */
    public NotificationImageTarget(NotificationHelper helper, NotificationCompat.Builder builder, String title,
            String text, Object entry, String format) {
        this.helper = helper;
        this.builder = builder;
        this.title = title;
        this.text = text;
        this.tag = null;
        this.isFeed = true;
        builder.setContentTitle(format);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        builder.setLargeIcon(resource);
        finish();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        finish();
    }

    private void finish() {
        if (isFeed) {
            builder.setContentText(title);
            builder.setStyle(new NotificationCompat.InboxStyle().addLine(title).addLine(text));
            helper.postNotification(builder);
        } else {
            builder.setContentTitle(title);
            builder.setContentText(text);
            helper.showNotification(builder, tag);
        }
    }
}
