/*
 * Enum of share destinations that ShareResultListener dispatches on by constant name; each entry
 * lists an icon, colour, title string and package, but only the package is kept and handed to the
 * Facebook and default app-share paths.
 */
package app.share.target;

import android.graphics.Color;

import com.garlarex.R;

/**
 * Targets offered when sharing a news item. packageName is the app package shared to, empty where no
 * specific app is targeted.
 */
public enum ShareTarget {
    FACEBOOK(
            R.drawable.ic_social_facebook,
            Color.parseColor("#3b5998"),
            R.string.social_facebook,
            "com.facebook.katana"),

    TWITTER(
            R.drawable.ic_social_twitter,
            Color.parseColor("#1da1f2"),
            R.string.social_twitter,
            "com.twitter.android"),

    WHATSAPP(
            R.drawable.ic_social_whatsapp,
            Color.parseColor("#25d366"),
            R.string.social_whatsapp,
            "com.whatsapp"),

    MESSAGE(
            R.drawable.ic_social_messages,
            Color.parseColor("#0084ff"),
            R.string.social_message,
            ""),

    COPY(
            R.drawable.ic_social_link,
            Color.parseColor("#CC000000"),
            R.string.copy_link,
            ""),

    REPORT(
            R.drawable.ic_flag_outline_24dp,
            Color.parseColor("#CC000000"),
            R.string.report,
            ""),

    /**
     * MESSAGE, COPY, REPORT and ANDROID are matched by name before their empty package is used,
     * while TWITTER and WHATSAPP reach the final app-share branch with their packages.
     */
    ANDROID(
            R.drawable.ic_social_share,
            Color.parseColor("#CC000000"),
            R.string.more,
            "");

    /**
     * Public and non-final on a singleton constant, so any assignment changes the package for
     * every later share in the process.
     */
    public String packageName;

    /**
     * The icon, colour and title arguments are dropped here, so a constant exposes none of them.
     */
    ShareTarget(int icon, int color, int title, String packageName) {
        this.packageName = packageName;
    }


}
