/*
 * Shows one post's playable stream on the PlayerActivity base, with a RelatedMuvFragment in
 * content_frame that gets the same extras bundle. onCreate applies the theme before super.onCreate
 * and registers a preference listener, which onDestroy unregisters. On a fresh start it shows the
 * fragment, saves the post and shares it; the favorite load and the ad choice run on every
 * creation. When the fragment reports a picked post, openPost swaps extras, clears the per-stream
 * state, rebuilds the player and repeats the fresh-start steps in this same activity.
 */
package com.garlarex.app.ui.activities.wordpress.muv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlarex.R;

import app.config.AppConfig;
import app.background.tasks.PlayerActivity;
import app.ui.wordpress.muv.events.MuvFavoriteClickListener;
import app.ui.wordpress.muv.events.MuvFavoriteLoadTask;
import app.ui.wordpress.muv.events.MuvBannerPrefListener;
import app.ui.video.context.RelatedMuvFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;

public class MuvPostDetailActivity extends PlayerActivity implements RelatedMuvFragment.OnPostSelectedListener {

    public static final String simpleClassName = MuvPostDetailActivity.class.getSimpleName();

    /**
     * One listener instance for the activity's life: the same object is passed to registerListener
     * in onCreate and to unregisterListener in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new MuvBannerPrefListener(this);

    /**
     * Swaps whatever is in content_frame for a new fragment built from the current extras, so
     * calling it after extras changes is what makes the related list follow the new post. commit()
     * schedules the transaction rather than running it at once.
     */
    public final void showDetailFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new RelatedMuvFragment();
        fragment.setArguments(extras);
        ft.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        ft.replace(R.id.content_frame, fragment, "post_muv_detail_fragment");
        ft.commit();
    }

    public final void loadPostAsync(Bundle bundle) {
        // When taskExecutor is null nothing is loaded and no error is raised; otherwise the task
        // runs on the networkIO executor, off the main thread.
        if (taskExecutor != null) taskExecutor.networkIO.execute(new MuvFavoriteLoadTask(this, bundle));
    }

    /**
     * Makes at most one ad call. Nothing happens when the banner flag is off; otherwise MoPub
     * wins, then Facebook, else AdMob. Example: banner on, MoPub off, Facebook on calls
     * loadBottomBanner with the Facebook id.
     */
    public final void openPlayer() {
        if (AppConfig.isShowBannerWpPostDetail()) {
            if (AppConfig.isShowMopubBannerWpPostDetail()) {
                loadMoPubBanner(AppConfig.getMopubBannerIdWpPostDetail());
            } else if (AppConfig.isShowFacebookBannerWpPostDetail()) {
                loadBottomBanner(AppConfig.getFacebookBannerIdWpPostDetail());
            } else {
                loadInterstitialAd(AppConfig.getAdmobBannerIdWpPostDetail());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_detail;
    }

    @Override
    public void onRefresh() {
        scheduleReload(true);
        showDetailFragment();
        resetRefreshLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1500 and 1000 clear autoPlay and rebuild the related list; any other
        // code only reaches super.
        if (requestCode == 1500 || requestCode == 1000) {
            autoPlay = false;
            showDetailFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme must run before any view is inflated, so it comes before super.onCreate.
        AppUtils.applyTheme(this);

        super.onCreate(savedInstanceState);

        PrefsHelper.registerListener(this, preferenceListener);

        // After recreation the FragmentManager restores the fragment itself, so the fragment, save
        // and share steps run only on a fresh start.
        if (savedInstanceState == null) {
            showDetailFragment();
            saveStreamPostAsync(extras);
            shareVideo(simpleClassName);
        }

        loadPostAsync(extras);

        favoriteButton.setOnClickListener(new MuvFavoriteClickListener(this));

        openPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.unregisterListener(this, preferenceListener);
    }

    @Override
    public void openPost(Bundle bundle) {
        // The playback position is saved first, while extras still describe the old post.
        savePlaybackPosition();

        // Per-stream fields are emptied so nothing from the previous stream carries over before
        // parseStreamData reads the new extras.
        extras = bundle;
        sourceUrl = "";
        flussonicKey = "";
        channelTag = "";
        cookie = "";
        sources = Collections.emptyList();
        backupSources = Collections.emptyList();
        shareLayout.setVisibility(View.GONE);
        PrefsHelper.setFullscreen(this, false);
        subtitles = new ArrayList<>();

        streamData = parseStreamData(extras);

        // The old web view and player are released before initPlayerViews builds new ones.
        releaseWebView();
        releasePlayer();

        initPlayerViews();

        loadThumbnail();
        loadStream();
        saveStreamPostAsync(extras);
        shareVideo(simpleClassName);
        showDetailFragment();
        loadPostAsync(extras);
    }

}
