/*
 * Opens a tapped muv post from a list by its kind: a video post in the player screen, an iframe
 * video in the YouTube or web iframe screen, any other post in the post screen. The post's Bundle
 * rides under "i_bundle"; premium posts show the premium dialog instead (PremiumAwareFragment).
 */
package app.ui.video.context;

import android.content.Intent;
import android.os.Bundle;

import app.news.core.util.AppUtils;
import app.share.ui.PremiumAwareFragment;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.muv.YoutubeMuvIFrameActivity;

public final class MuvPostRouter {
    private MuvPostRouter() {
    }

    public static Class<?> activityFor(Bundle post) {
        if (!"video".equalsIgnoreCase(post.getString("format"))) {
            return PostDetailActivity.class;
        }
        if (!post.getBoolean("is_iframe")) {
            return MuvPostDetailActivity.class;
        }
        return AppUtils.isYoutubeUrl(post.getString("videoUrl")) ? YoutubeMuvIFrameActivity.class : MuvPostIFrameActivity.class;
    }

    public static void open(PremiumAwareFragment fragment, Bundle post) {
        Intent intent = new Intent();
        intent.putExtra("i_bundle", post);
        intent.putExtra("is_go_home", fragment.isGoHome);
        fragment.launchIntentForClass(intent, activityFor(post), post);
    }
}
