// Stand-in for com.onesignal.OSNotification: the fields of one push, built by whoever posts it.
package com.onesignal;

import java.util.List;

public class OSNotification {
    private final String notificationId;
    private final String title;
    private final String body;
    private final String launchURL;
    private final String largeIcon;
    private final String bigPicture;
    private final List<ActionButton> actionButtons;

    public OSNotification(String notificationId, String title, String body, String launchURL,
                          String largeIcon, String bigPicture, List<ActionButton> actionButtons) {
        this.notificationId = notificationId;
        this.title = title;
        this.body = body;
        this.launchURL = launchURL;
        this.largeIcon = largeIcon;
        this.bigPicture = bigPicture;
        this.actionButtons = actionButtons;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLaunchURL() {
        return launchURL;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public List<ActionButton> getActionButtons() {
        return actionButtons;
    }

    /**
     * Holds only an id; OneSignal's ActionButton also carries text and an icon.
     */
    public static class ActionButton {
        private final String id;

        public ActionButton(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
