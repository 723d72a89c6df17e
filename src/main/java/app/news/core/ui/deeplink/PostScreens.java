package app.news.core.ui.deeplink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.ui.activities.feed.EntryDetailActivity;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.WpPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.WpPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.YoutubeWpIFrameActivity;
import com.garlarex.app.utils.PrefsHelper;

import app.news.core.util.AppUtils;

/** Where a deep link or a post notification opens what it points at. */
public final class PostScreens {

    private PostScreens() {
    }

    /**
     * The screen a resolved bundle opens in, as the post lists route a tap: a feed entry in
     * EntryDetailActivity; an iframe video in the YouTube or web iframe screen; another video in
     * the player (a premium one, for a user without premium, in the post screen, which keeps the
     * premium gate on playback); any other post in PostDetailActivity. Back goes home.
     */
    public static Intent intentFor(Context context, Bundle bundle) {
        Class<?> screen;
        if (bundle.containsKey("entry_id")) {
            screen = EntryDetailActivity.class;
        } else if (!"video".equalsIgnoreCase(bundle.getString("format"))) {
            screen = PostDetailActivity.class;
        } else if (bundle.getBoolean("is_iframe")) {
            screen = AppUtils.isYoutubeUrl(bundle.getString("videoUrl")) ? YoutubeWpIFrameActivity.class
                    : WpPostIFrameActivity.class;
        } else if (isPremiumVideo(bundle) && !PrefsHelper.isPremium(context)) {
            screen = PostDetailActivity.class;
        } else {
            screen = WpPostDetailActivity.class;
        }
        return new Intent(context, screen).putExtra("i_bundle", bundle).putExtra("is_go_home", true);
    }

    private static boolean isPremiumVideo(Bundle bundle) {
        try {
            StreamData data = new Gson().fromJson(bundle.getString("x_stream_data"), StreamData.class);
            return data != null && data.xData != null && data.xData.misc != null && data.xData.misc.premium;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
