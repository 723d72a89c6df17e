/*
 * Plays a YouTube video from embedded HTML in StreamDetailActivity, with a YoutubeWpFragment below
 * it. initData is the fragment's callback for showing another post. It replaces args, reads
 * videoUrl, content and url from the new bundle, and then reloads the HTML, the fragment and
 * sharing without leaving the activity. Refresh and activity results follow the same
 * HTML-then-fragment order. loadVideo chooses its ad loader with the Yt-specific AppConfig flags
 * but takes the post-detail ad ids.
 */
package com.garlarex.app.ui.activities.wordpress;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlarex.R;

import app.config.AppConfig;
import app.background.tasks.StreamDetailActivity;
import app.background.tasks.YoutubePostPrefsListener;
import app.ui.postdetail.YoutubeWpFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

public class YoutubeWpIFrameActivity extends StreamDetailActivity implements YoutubeWpFragment.OnPostOpenListener {

    public static final String TAG = YoutubeWpIFrameActivity.class.getSimpleName();
    /**
     * Kept in a final field so that onDestroy unregisters the same instance that onCreate
     * registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new YoutubePostPrefsListener(this);

    @Override
    public int getLayoutResId() {
        return R.layout.activity_youtube_player;
    }

    /**
     * Replaces the fragment tagged "youtube_wp_post_iframe_fragment" with one built from the
     * current args.
     */
    public final void loadFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction tx = fm.beginTransaction();
        // Create new fragment and transaction
        Fragment newFragment = new YoutubeWpFragment();
        newFragment.setArguments(args);
        tx.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        // Replace whatever is in the fragment_container view with this fragment
        tx.replace(R.id.content_frame, newFragment, "youtube_wp_post_iframe_fragment");
        // Commit the transaction
        tx.commit();
    }

    /**
     * The MoPub flag is checked first and then the Facebook flag; otherwise loadAdMobInterstitial
     * runs. Nothing loads when the Yt banner flag is off.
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
        // The HTML is reloaded before the fragment, and the indicator is hidden at the end.
        loadVideoPage();
        loadFragment();
        hideRefreshIndicator();
    }

    @Override
    public void onPostOpen(Bundle data) {
        // args is assigned before the reads that follow, so data and args point to the same bundle
        // from here on. A null data throws on the next line.
        args = data;
        videoUrl = data.getString("videoUrl");
        content = args.getString("content");
        pageUrl = args.getString("url");
        // The HTML is loaded after the three fields are set, so it uses the new post's values.
        loadVideoPage();
        loadFragment();
        shareContent(TAG);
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

        // Only a fresh start adds the fragment and sets up sharing, because the FragmentManager
        // restores the fragment after re-creation.
        if (savedInstanceState == null) {
            loadFragment();
            shareContent(TAG);
        }

        loadVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.unregisterListener(this, prefsListener);
    }

}
