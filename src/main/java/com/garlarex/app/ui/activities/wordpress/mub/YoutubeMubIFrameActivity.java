/*
 * Plays a YouTube video from embedded HTML in StreamDetailActivity, with a YoutubeMubFragment
 * below it. initData is the fragment's callback for a new post. It replaces args, reads videoUrl,
 * content and url from the bundle, then reloads the HTML and the fragment, saves the post and
 * refreshes sharing, all in this activity. Refresh and activity results reload the HTML before the
 * fragment. loadVideo chooses its ad loader with the Yt-specific AppConfig flags but uses the
 * post-detail ad ids.
 */
package com.garlarex.app.ui.activities.wordpress.mub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlarex.R;

import app.config.AppConfig;
import app.background.tasks.StreamDetailActivity;
import app.ui.listeners.mub.YoutubeIFramePrefsListener;
import com.main.app.ui.screens.postdetail.parts.YoutubeMubFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

public class YoutubeMubIFrameActivity extends StreamDetailActivity implements YoutubeMubFragment.Listener {

    public static final String TAG = YoutubeMubIFrameActivity.class.getSimpleName();
    /**
     * Kept in a final field so that onDestroy unregisters the same instance that onCreate
     * registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new YoutubeIFramePrefsListener(this);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_youtube_player;
    }

    @Override
    public void openPostBundle(Bundle data) {

        // From here on data and args are the same bundle. A null data throws on the next read.
        args = data;
        videoUrl = data.getString("videoUrl");
        content = args.getString("content");
        pageUrl = args.getString("url");
        loadVideoPage();
        loadFragment();
        // Every post switch saves the new post, just as onCreate does for the first one.
        saveYoutubePostAsync(args);
        shareContent(TAG);
    }

    /**
     * Replaces the fragment tagged "youtube_mub_iframe_fragment" with one built from the current
     * args.
     */
    public final void loadFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction tx = fm.beginTransaction();
        // Create new fragment and transaction
        Fragment newFragment = new YoutubeMubFragment();
        newFragment.setArguments(args);
        tx.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        // Replace whatever is in the fragment_container view with this fragment
        tx.replace(R.id.content_frame, newFragment, "youtube_mub_iframe_fragment");
        // Commit the transaction
        tx.commit();
    }

    /**
     * MoPub is checked first, then Facebook, and otherwise loadAdMobInterstitial runs. Nothing
     * loads when the Yt banner flag is off.
     */
    public final void loadVideo() {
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
    public void onRefresh() {
        // The HTML comes first, then the fragment, and the indicator is hidden last.
        loadVideoPage();
        loadFragment();
        hideRefreshIndicator();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either request code, the HTML and the fragment are both reloaded.
        if (requestCode == 1500 || requestCode == 1000) {
            loadVideoPage();
            loadFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);

        PrefsHelper.registerListener(this, prefsListener);

        // On a fresh start the fragment is added, the post is saved and sharing is set up; after
        // re-creation the fragment is restored and nothing is saved again.
        if (savedInstanceState == null) {
            loadFragment();
            saveYoutubePostAsync(args);
            shareContent(TAG);
        }

        // Runs on every creation, re-creation included.
        loadVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.unregisterListener(this, prefsListener);
    }

}
