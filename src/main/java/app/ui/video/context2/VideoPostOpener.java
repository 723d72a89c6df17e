/*
 * Opens a video post tapped in a list, by its kind: an iframe post opens the YouTube iframe screen
 * (a YouTube address) or the web iframe screen, another video plays in the native player, and any
 * other post opens the post screen. A premium post shows the premium dialog instead
 * (PremiumAwareFragment.launchIntentForClass).
 */
package app.ui.video.context2;

import android.content.Intent;
import android.os.Bundle;

import app.news.core.util.AppUtils;
import app.share.ui.PremiumAwareFragment;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.video.YoutubeIFrameActivity;

public final class VideoPostOpener {
    private VideoPostOpener() {
    }

    public static void open(PremiumAwareFragment fragment, Bundle post) {
        Intent intent = new Intent();
        intent.putExtra("i_bundle", post);
        intent.putExtra("is_go_home", fragment.isGoHome);
        Class<?> screen;
        if (post.getBoolean("is_iframe")) {
            screen = AppUtils.isYoutubeUrl(post.getString("videoUrl")) ? YoutubeIFrameActivity.class : VideoPostIFrameActivity.class;
        } else if ("video".equalsIgnoreCase(post.getString("format"))) {
            screen = VideoPostDetailActivity.class;
        } else {
            screen = PostDetailActivity.class;
        }
        fragment.launchIntentForClass(intent, screen, post);
    }
}
