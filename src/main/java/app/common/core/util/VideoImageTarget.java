/*
 * Glide target that finishes a post notification. The constructor sets the tap intent at once.
 * Whichever of onResourceReady or onLoadFailed Glide calls then sets the title and text and posts
 * through showNotification with id as the tag, so a later notification with the same id replaces
 * this one.
 */
package app.common.core.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.news.core.ui.deeplink.PostScreens;

/**
 * Finishes a new-post notification once the post's picture is loaded: title, text and picture
 * (without the picture when it fails). Its tap opens the post in the screen a deep link would.
 */
public class VideoImageTarget extends CustomTarget<Bitmap> {
    public final NotificationHelper helper;
    public final NotificationCompat.Builder builder;
    public final String contentTitle;
    public final String contentText;
    public final Bundle post;
    public final String title;
    public final String id;

    public VideoImageTarget(NotificationHelper helper, NotificationCompat.Builder builder, String contentTitle,
            String contentText, Bundle post, String title, String id) {
        this.helper = helper;
        this.builder = builder;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
        this.post = post;
        this.title = title;
        this.id = id;
        // The flags start a new task and clear screens above an existing copy of the target
        // screen, so a tap from outside the app opens the post on top.
        Intent open = PostScreens.intentFor(helper, post)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Setting this field here means applyDefaults, which fills it only while it is null, keeps
        // the post intent and does not put the launch-app intent in its place. The request code is
        // the post's post_id, so each post gets its own PendingIntent.
        builder.p = PendingIntent.getActivity(helper, post.getInt("post_id"), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        // The large icon is set only on success; otherwise the two paths are the same.
        builder.setLargeIcon(resource);
        helper.showNotification(builder, id);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        // Without a picture the notification still goes out with title and text, so a failed image
        // never drops it.
        helper.showNotification(builder, id);
    }
}
