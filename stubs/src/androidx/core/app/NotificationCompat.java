// Stand-in for androidx.core.app.NotificationCompat: Builder builds a framework Notification on its channel;
// fields i (priority), p (content intent) and w (the notification whose icon and when it starts from) carry
// the obfuscated names.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;

public class NotificationCompat {
    public static final int PRIORITY_HIGH = 1;

    public abstract static class Style {
        abstract Notification.Style toFramework();
    }

    public static class InboxStyle extends Style {
        private final List<CharSequence> lines = new ArrayList<>();
        private CharSequence summary;

        public InboxStyle() {
        }

        public InboxStyle addLine(CharSequence line) {
            lines.add(line);
            return this;
        }

        public InboxStyle setSummaryText(CharSequence text) {
            summary = text;
            return this;
        }

        @Override
        Notification.Style toFramework() {
            Notification.InboxStyle style = new Notification.InboxStyle();
            for (CharSequence line : lines) {
                style.addLine(line);
            }
            if (summary != null) {
                style.setSummaryText(summary);
            }
            return style;
        }
    }

    public static class Builder {
        private final Context context;
        private final String channelId;
        private CharSequence title;
        private CharSequence text;
        private Bitmap largeIcon;
        private Integer color;
        private int flags;
        private Style style;
        private final List<Notification.Action> actions = new ArrayList<>();
        /** mPriority. */
        public int i;
        /** mContentIntent. */
        public PendingIntent p;
        /** mNotification: its icon and when are used by build(). */
        public Notification w = new Notification();

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            w.when = System.currentTimeMillis();
        }

        public Builder setPriority(int priority) {
            i = priority;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            largeIcon = icon;
            return this;
        }

        public Builder setColor(int argb) {
            color = argb;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            // The icon argument is ignored and actions get a null icon, whereas the library builds
            // each action with the given icon.
            actions.add(new Notification.Action.Builder(null, title, intent).build());
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
            return this;
        }

        protected void setFlag(int mask, boolean value) {
            flags = value ? flags | mask : flags & ~mask;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            Notification.Builder b = new Notification.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setLargeIcon(largeIcon)
                    .setContentIntent(p)
                    .setWhen(w.when)
                    .setPriority(i);
            if (w.icon != 0) {
                b.setSmallIcon(w.icon);
            }
            if (color != null) {
                b.setColor(color);
            }
            if (style != null) {
                b.setStyle(style.toFramework());
            }
            for (Notification.Action action : actions) {
                b.addAction(action);
            }
            Notification n = b.build();
            n.flags |= flags;
            return n;
        }
    }
}
