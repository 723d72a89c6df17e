/*
 * Handles the "com.garlarex.app.service.CTA" broadcast by opening the intent's "launchURL" in a
 * viewing activity and then cancelling the notification named by the intent's id and tag. Any
 * exception is swallowed, so if opening the link fails the cancel calls never run and the
 * notification stays.
 */
package com.garlarex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.common.core.util.NotificationHelper;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            if (intent != null && intent.getExtras() != null) {
                if ("com.garlarex.app.service.CTA".equals(intent.getAction())) {
                    String url = intent.getStringExtra("launchURL");
                    // Falls back to 0 when the extra is absent.
                    int notificationId = intent.getIntExtra("notificationId", 0);
                    String notificationTag = intent.getStringExtra("notificationTag");

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Needed because a receiver's Context is not an Activity, and starting an
                    // activity from it without a new task fails.
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(browserIntent);
                    // Dismiss the notification, both untagged and with its tag
                    new NotificationHelper(context).getNotifier().notificationManager.cancel(null, notificationId);

                    new NotificationHelper(context).getNotifier().notificationManager.cancel(notificationTag, notificationId);
                }
            }
        } catch (Exception ignored) {

        }
    }
}
