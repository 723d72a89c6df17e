/*
 * Plays a post's stream above a RelatedPostsFragment. When a related post is picked, it replaces
 * the current one in this same activity. onPostSelected clears the stream state kept by
 * PlayerActivity, releases and re-creates the players, reloads everything from the new bundle, and
 * records the post through saveYoutubePostAsync and loadAsync. loadAsync hands a LoadPostTask to
 * taskExecutor's executor, so it does nothing while taskExecutor is null. The preference listener
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.garlarex.app.ui.activities.wordpress.mub;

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
import app.ui.listeners.mub.FavoriteClickListener;
import app.ui.listeners.mub.LoadPostTask;
import app.ui.listeners.mub.MubPostBannerPrefsListener;
import com.main.app.ui.screens.postdetail.parts.RelatedPostsFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;

public class MubPostDetailActivity extends PlayerActivity implements RelatedPostsFragment.PostSelectListener {

    public static final String TAG = MubPostDetailActivity.class.getSimpleName();
    /**
     * Kept in a final field so that onDestroy unregisters the same instance that onCreate
     * registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener3 = new MubPostBannerPrefsListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_detail;
    }

    @Override
    public void onPostSelected(Bundle data) {
        // Runs while extras still holds the previous post, before any field is reset.
        savePlaybackPosition();

        // load new bundle
        extras = data;
        // reset params
        sourceUrl = "";
        flussonicKey = "";
        channelTag = "";
        cookie = "";
        sources = Collections.emptyList();
        backupSources = Collections.emptyList();
        shareLayout.setVisibility(View.GONE);
        PrefsHelper.setFullscreen(this, false);

        subtitles = new ArrayList<>();
        // Rebuilt from the new bundle before the players are re-created and the stream is loaded.
        streamData = parseStreamData(extras);

        // clean all players
        releaseWebView();
        releasePlayer();
        initPlayerViews();

        loadThumbnail();
        loadStream();
        // The new post is saved on each selection, just as a fresh start saves the first one.
        saveYoutubePostAsync(extras);
        shareVideo(TAG);
        loadDetailFragment();
        // By this point extras already points at the new post, so the task gets the new bundle.
        loadAsync(extras);
    }

    @Override
    public void onRefresh() {
        scheduleReload(true);

        loadDetailFragment();
        resetRefreshLayout();
    }

    /**
     * Replaces the fragment tagged "post_mub_detail_fragment" with a RelatedPostsFragment built
     * from the current extras.
     */
    public final void loadDetailFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction tx = fm.beginTransaction();
        // Create new fragment and transaction
        Fragment newFragment = new RelatedPostsFragment();
        newFragment.setArguments(extras);
        tx.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        // Replace whatever is in the fragment_container view with this fragment
        tx.replace(R.id.content_frame, newFragment, "post_mub_detail_fragment");
        // Commit the transaction
        tx.commit();
    }

    /**
     * Only one ad loader runs: MoPub wins over Facebook, and the AdMob id is the fallback. Nothing
     * runs when the banner flag is off.
     */
    public final void loadPostByType() {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either request code, autoplay is turned off before the fragment is rebuilt.
        if (requestCode == 1500 || requestCode == 1000) {
            autoPlay = false;
            loadDetailFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        PrefsHelper.registerListener(this, prefsListener3);

        // On a fresh start the fragment is added and the post is saved; after re-creation neither
        // step repeats.
        if (savedInstanceState == null) {
            loadDetailFragment();

            saveYoutubePostAsync(extras);
            shareVideo(TAG);
        }

        // Unlike the save above, this runs on every creation, re-creation included.
        loadAsync(extras);
        // The favorite button gets a FavoriteClickListener that holds this activity.
        favoriteButton.setOnClickListener(new FavoriteClickListener(this));
        loadPostByType();
    }

    /**
     * The task is queued only when taskExecutor exists; when it is null, the call is silently
     * skipped.
     */
    public final void loadAsync(Bundle extras) {
        if (taskExecutor != null) {
            taskExecutor.executor.execute(new LoadPostTask(this, extras));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.unregisterListener(this, prefsListener3);
    }

}
