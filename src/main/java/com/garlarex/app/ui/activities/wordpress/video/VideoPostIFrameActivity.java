/*
 * Shows a video post as an embedded page on BaseContentActivity, with a RelatedVideoFragment2
 * below built from args. onCreate applies the theme before super.onCreate and registers a
 * preference listener that onDestroy unregisters; the fragment, save and share steps run only on a
 * fresh start. A picked related item is not played here. onRelatedSelected hands the bundle to
 * VideoPostDetailActivity and finishes this activity.
 */
package com.garlarex.app.ui.activities.wordpress.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlarex.R;

import app.config.AppConfig;
import app.background.tasks.BaseContentActivity;
import app.ui.wordpress.video.events.VideoIFrameBannerPrefListener;
import app.ui.video.context2.RelatedVideoFragment2;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

public class VideoPostIFrameActivity extends BaseContentActivity implements RelatedVideoFragment2.OnRelatedItemListener {

    public static final String simpleClassName = VideoPostIFrameActivity.class.getSimpleName();

    /**
     * The same instance goes to registerListener and unregisterListener.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new VideoIFrameBannerPrefListener(this);

    /**
     * Builds the fragment from args and swaps it into content_frame under its tag.
     */
    public final void showDetailFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new RelatedVideoFragment2();
        fragment.setArguments(args);
        ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.replace(R.id.content_frame, fragment, "video_post_detail_fragment");
        ft.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_iframe_player;
    }

    /**
     * Uses the same flags as the player screen, but routes Facebook to loadFacebookBanner and
     * falls back to loadBottomBanner with the AdMob id. When the banner flag is off, no ad loads.
     */
    public final void openPlayer() {
        if (AppConfig.isShowBannerWpPostDetail()) {
            if (AppConfig.isShowMopubBannerWpPostDetail()) {
                loadMoPubBanner(AppConfig.getMopubBannerIdWpPostDetail());
            } else if (AppConfig.isShowFacebookBannerWpPostDetail()) {
                loadFacebookBanner(AppConfig.getFacebookBannerIdWpPostDetail());
            } else {
                loadBottomBanner(AppConfig.getAdmobBannerIdWpPostDetail());
            }
        }
    }

    @Override
    public void onRefresh() {
        // The page is reloaded, the list rebuilt, and then scheduleStopRefresh ends the refresh.
        loadEmbedHtml();
        showDetailFragment();
        scheduleStopRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 1500 and 1000 reload the page and list; others only reach super.
        if (requestCode == 1500 || requestCode == 1000) {
            loadEmbedHtml();
            showDetailFragment();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it precedes any view inflation.
        AppUtils.applyTheme(this);

        super.onCreate(savedInstanceState);

        PrefsHelper.registerListener(this, preferenceListener);

        // Skipped after recreation because the FragmentManager restores the fragment.
        if (savedInstanceState == null) {
            showDetailFragment();
            savePostAsync(args);
            shareContent(simpleClassName);
        }

        openPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.unregisterListener(this, preferenceListener);
    }

    @Override
    public void onRelatedSelected(Bundle bundle) {
        // The keys "i_bundle" and "is_go_home" must match what the detail screen reads. The "stay"
        // transition with finish() makes the detail screen replace this one, so Back does not come
        // back here.
        Intent intent = new Intent(this, VideoPostDetailActivity.class);
        intent.putExtra("i_bundle", bundle);
        intent.putExtra("is_go_home", isGoHome);
        startActivity(intent);
        overridePendingTransition(R.anim.stay, R.anim.stay);
        finish();
    }

}
