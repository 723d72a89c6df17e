/*
 * Intercepts each incoming OneSignal notification and routes it instead of letting OneSignal show
 * it. The title, body, images, launch URL and first action button id go into a map; if the launch
 * URL's host matches a stored video, mub or muv module host, or an action button exists, the map
 * goes to NotificationWorker through a one-time WorkManager request, otherwise a one-time feed
 * sync is enqueued. Completion with null is attempted afterwards in every case.
 */
package com.garlarex.app.service;

import android.content.Context;
import android.text.TextUtils;

import com.garlarex.app.service.feed.FeedPeriodicSyncWorker;

import com.garlarex.app.utils.PrefsHelper;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class MyNotificationServiceExtension implements OneSignal.RemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent receivedEvent) {
        try {
            OSNotification notification = receivedEvent.getNotification();
            String notificationId = notification.getNotificationId();
            String title = notification.getTitle();
            String message = notification.getBody();
            String imageUrl = notification.getLargeIcon();
            String bigpictureUrl = notification.getBigPicture();
            String launchUrl = notification.getLaunchURL();
            List<OSNotification.ActionButton> actionButtons = notification.getActionButtons();

            HashMap<String, Object> data = new HashMap<>();
            data.put("notificationId", notificationId);
            data.put("title", title);
            data.put("content", message);
            data.put("bigPicture", bigpictureUrl);
            data.put("largeIcon", imageUrl);
            data.put("launchURL", launchUrl);
            String cta = null;
            // Only the first action button's id is kept, both in the map and as cta, which decides
            // routing for non-module links.
            if (actionButtons != null && actionButtons.size() > 0) {
                OSNotification.ActionButton primaryAction = actionButtons.get(0);
                String action = primaryAction.getId();
                data.put("CTA", action);
                cta = action;
            }
            if (!TextUtils.isEmpty(launchUrl)) {
                // A malformed launch URL throws here; the outer catch then skips all routing, but
                // the event is still completed below.
                String host = new URL(launchUrl).getHost();
                // Notifications whose link points at a known host are handled as module notifications
                if (PrefsHelper.getVideoModuleHost(context).contains(host)
                        || PrefsHelper.getMubModuleHost(context).contains(host)
                        || PrefsHelper.getMuvModuleHost(context).contains(host)) {
                    data.put("is_module_notification", true);
                    Data inputData = new Data(data);
                    // The serialized bytes are discarded; any exception thrown here reaches the
                    // outer catch before anything is enqueued.
                    Data.toByteArrayInternal(inputData);
                    OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class).setInputData(inputData).build();
                    WorkManager.getInstance(context).beginWith(workRequest).enqueue();
                } else {

                    // With no action button, a non-module link does not reach NotificationWorker;
                    // a feed sync runs instead, as when there is no launch URL.
                    if (TextUtils.isEmpty(cta)) {
                        FeedPeriodicSyncWorker.enqueueOneTimeSync(context);
                    } else {
                        data.put("is_module_notification", false);
                        Data inputData = new Data(data);
                        Data.toByteArrayInternal(inputData);
                        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class).setInputData(inputData).build();
                        WorkManager.getInstance(context).beginWith(workRequest).enqueue();
                    }

                }
            } else {
                FeedPeriodicSyncWorker.enqueueOneTimeSync(context);
            }
        } catch (Exception ignored) {

        }
        try {
            // In its own try so it runs even when routing failed; passing null tells OneSignal not
            // to display the notification itself.
            receivedEvent.complete(null);
        } catch (Exception ignored) {

        }
    }

}
