/*
 * Opens a mub post tapped in a list by its kind: a YouTube iframe video in YoutubeMubIFrameActivity,
 * another iframe video in MubPostIFrameActivity, any other video in MubPostDetailActivity and any
 * other post in PostDetailActivity, behind the list fragment's premium gate.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.content.Intent;
import android.os.Bundle;

import app.news.core.util.AppUtils;
import app.share.ui.PremiumAwareFragment;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.mub.YoutubeMubIFrameActivity;

public final class MubPostOpener {
    private MubPostOpener() {
    }

    public static void open(PremiumAwareFragment fragment, Bundle post) {
        Class<?> screen = PostDetailActivity.class;
        if ("video".equalsIgnoreCase(post.getString("format"))) {
            if (!post.getBoolean("is_iframe")) {
                screen = MubPostDetailActivity.class;
            } else if (AppUtils.isYoutubeUrl(post.getString("videoUrl"))) {
                screen = YoutubeMubIFrameActivity.class;
            } else {
                screen = MubPostIFrameActivity.class;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("i_bundle", post);
        fragment.launchIntentForClass(intent, screen, post);
    }
}
