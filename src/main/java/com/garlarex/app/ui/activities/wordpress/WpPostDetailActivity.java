/*
 * Plays a post's stream above a WpPostFragment. When that fragment asks to open another post, the
 * new post replaces the current one in this same activity. The stream state (extras, sources,
 * subtitles, streamData and the player views) belongs to PlayerActivity: openDetailScreen clears
 * it, releases the old players, then reloads the thumbnail, stream, sharing and fragment from the
 * new bundle. A preference listener is registered in onCreate and unregistered in onDestroy.
 * loadPostByType chooses one ad loader from the AppConfig flags.
 */
package com.garlarex.app.ui.activities.wordpress;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlarex.R;

import app.config.AppConfig;
import app.background.tasks.BannerPrefsListener;
import app.background.tasks.PlayerActivity;
import app.ui.postdetail.WpPostFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;

public class WpPostDetailActivity extends PlayerActivity implements WpPostFragment.OpenPostListener {

    public static final String TAG = WpPostDetailActivity.class.getSimpleName();
    /**
     * Held in a final field so that onDestroy unregisters the same instance that onCreate
     * registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener2 = new BannerPrefsListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_post_detail;
    }

    /**
     * Pull-to-refresh calls scheduleReload with true, rebuilds the fragment from the current
     * extras, then resets the refresh layout.
     */
    @Override
    public void onRefresh() {
        scheduleReload(true);

        loadDetailFragment();
        resetRefreshLayout();
    }
    
    @Override
    public void openVideoPost(Bundle data) {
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
        // Rebuilt from the new bundle before the player views are re-created and the stream is
        // loaded.
        streamData = parseStreamData(extras);

        // clean all players
        releaseWebView();
        releasePlayer();
        initPlayerViews();

        loadThumbnail();
        loadStream();
        shareVideo(TAG);
        loadDetailFragment();
    }

    /**
     * Each call commits a new WpPostFragment built from the current extras, replacing whatever
     * content_frame holds. It is called on a fresh start, on refresh, on a post switch and on
     * matching activity results.
     */
    public final void loadDetailFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction tx = fm.beginTransaction();
        // Create new fragment and transaction
        Fragment newFragment = new WpPostFragment();
        newFragment.setArguments(extras);
        tx.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        // Replace whatever is in the fragment_container view with this fragment
        tx.replace(R.id.content_frame, newFragment, "wp_post_detail_fragment");
        // Commit the transaction
        tx.commit();
    }

    /**
     * Only one loader runs: the MoPub flag wins over the Facebook flag, and the AdMob id is used
     * when neither is set. Nothing loads when the banner flag is off.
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
        // For either of these request codes, autoplay is turned off and the fragment is rebuilt.
        // Any other result only reaches the base class.
        if (requestCode == 1500 || requestCode == 1000) {
            autoPlay = false;
            loadDetailFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        // Registered on every creation, re-creation included, and matched by the unregister in
        // onDestroy.
        PrefsHelper.registerListener(this, prefsListener2);

        // On re-creation the FragmentManager restores the fragment itself, so it is added only on
        // a fresh start.
        if (savedInstanceState == null) {
            loadDetailFragment();

            shareVideo(TAG);
        }

        // The favorite button is hidden on this screen.
        favoriteButton.setVisibility(View.GONE);

        // Runs on every creation, so ads are requested again after a re-creation.
        loadPostByType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.unregisterListener(this, prefsListener2);
    }

}
