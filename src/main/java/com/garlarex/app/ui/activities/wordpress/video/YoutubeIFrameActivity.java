/*
 * Plays a video post's page on StreamDetailActivity, with a RelatedVideoFragment below built from
 * args. A picked item is handled in place: onVideoOpen reads videoUrl, content and url from the
 * new bundle, reloads the page, rebuilds the list, saves the post through savePostAsync and shares
 * it. A preference listener is registered in onCreate and unregistered in onDestroy. Fresh starts
 * add the fragment, save and share, while the ad choice runs on every creation.
 */
package com.garlarex.app.ui.activities.wordpress.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlarex.R;

import app.config.AppConfig;
import app.background.tasks.StreamDetailActivity;
import app.ui.wordpress.video.events.YoutubeIFrameBannerPrefListener;
import app.ui.video.context2.RelatedVideoFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

public class YoutubeIFrameActivity extends StreamDetailActivity implements RelatedVideoFragment.VideoOpenListener {

    public static final String simpleClassName = YoutubeIFrameActivity.class.getSimpleName();

    /**
     * One instance, so the object unregistered in onDestroy is the one registered in onCreate.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new YoutubeIFrameBannerPrefListener(this);

    /**
     * Rebuilds the list from the current args; content_frame gets the new fragment once the commit
     * runs.
     */
    public final void showYoutubeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new RelatedVideoFragment();
        fragment.setArguments(args);
        ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.replace(R.id.content_frame, fragment, "youtube_video_iframe_fragment");
        ft.commit();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_youtube_player;
    }

    public final void openYoutubePlayer() {
        // The Yt flags pick the network, while the ids are shared with the other detail screens.
        // Example: flag on, MoPub off, Facebook on gives loadFacebookBanner with the Facebook id;
        // with both off, loadAdMobInterstitial runs.
        if (AppConfig.isShowBannerWpPostDetailYt()) {
            if (AppConfig.isShowMopubBannerWpPostDetailYt()) {
                loadMoPubBanner(AppConfig.getMopubBannerIdWpPostDetail());
            } else if (AppConfig.isShowFacebookBannerWpPostDetailYt()) {
                loadFacebookBanner(AppConfig.getFacebookBannerIdWpPostDetail());
            } else {
                loadAdMobInterstitial(AppConfig.getAdmobBannerIdWpPostDetail());
            }
        }
    }

    @Override
    public void onVideoOpen(Bundle bundle) {
        // args is replaced first because the fragment and savePostAsync both read it; a missing
        // key leaves its field null.
        args = bundle;
        videoUrl = args.getString("videoUrl");
        content = args.getString("content");
        pageUrl = args.getString("url");

        // Runs only after the three fields hold the new post's values.
        loadVideoPage();

        showYoutubeFragment();

        savePostAsync(args);

        shareContent(simpleClassName);
    }

    @Override
    public void onRefresh() {
        // Reloads the page and list, then hides the refresh indicator.
        loadVideoPage();
        showYoutubeFragment();
        hideRefreshIndicator();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1500 and 1000 trigger the reload.
        if (requestCode == 1500 || requestCode == 1000) {
            loadVideoPage();
            showYoutubeFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must come before super.onCreate so it applies to every view.
        AppUtils.applyTheme(this);

        super.onCreate(savedInstanceState);

        PrefsHelper.registerListener(this, preferenceListener);

        // On recreation the restored fragment is kept, and the save and share steps are not
        // repeated.
        if (savedInstanceState == null) {
            showYoutubeFragment();
            savePostAsync(args);
            shareContent(simpleClassName);
        }

        openYoutubePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.unregisterListener(this, preferenceListener);
    }

}
