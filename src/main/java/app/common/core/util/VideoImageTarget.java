package app.common.core.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Finishes a new-post notification once the post's picture is loaded: title, text and picture,
 * or just the fallback title when the picture fails.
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
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setLargeIcon(resource);
        helper.showNotification(builder, id);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        builder.setContentTitle(title);
        helper.showNotification(builder, id);
    }
}
