/*
 * Shows a post as embedded HTML from BaseContentActivity, with a RelatedPostsFragment below it.
 * Picking a related post does not reload this screen: it starts MubPostDetailActivity with the new
 * bundle and finishes this one. The fragment's arguments always come from args, held by the base
 * class. Refresh and activity results always reload the embed and then rebuild the fragment. The
 * preference listener lives from onCreate until onDestroy.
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
import app.background.tasks.BaseContentActivity;
import app.ui.listeners.mub.MubIFramePrefsListener;
import com.main.app.ui.screens.postdetail.parts.RelatedPostsFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

public class MubPostIFrameActivity extends BaseContentActivity implements RelatedPostsFragment.PostSelectListener {

    public static final String TAG = MubPostIFrameActivity.class.getSimpleName();
    /**
     * Kept in a final field so that onDestroy unregisters the same instance that onCreate
     * registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new MubIFramePrefsListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_iframe_player;
    }

    /**
     * Each call replaces the fragment tagged "mub_post_detail_fragment" with a new one built from
     * args.
     */
    public final void loadFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction tx = fm.beginTransaction();
        // Create new fragment and transaction
        Fragment newFragment = new RelatedPostsFragment();
        newFragment.setArguments(args);
        tx.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        // Replace whatever is in the fragment_container view with this fragment
        tx.replace(R.id.content_frame, newFragment, "mub_post_detail_fragment");
        // Commit the transaction
        tx.commit();
    }

    /**
     * Checks MoPub, then Facebook, and falls back to AdMob, so at most one banner is loaded.
     */
    public final void loadPost() {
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
    public void onPostSelected(Bundle data) {
        // The bundle is passed under "i_bundle" and isGoHome is carried over. The stay animations
        // and finish() make the detail screen take this one's place in the back stack.
        final Intent intent = new Intent(MubPostIFrameActivity.this, MubPostDetailActivity.class);
        intent.putExtra("i_bundle", data);
        intent.putExtra("is_go_home", isGoHome);
        startActivity(intent);
        overridePendingTransition(R.anim.stay, R.anim.stay);
        finish();
    }

    @Override
    public void onRefresh() {
        // The embed is reloaded before the fragment, and scheduleStopRefresh ends the refresh
        // indicator afterwards.
        loadEmbedHtml();
        loadFragment();
        scheduleStopRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either request code, the embed and the fragment are both rebuilt.
        if (requestCode == 1500 || requestCode == 1000) {
            loadEmbedHtml();
            loadFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        
        PrefsHelper.registerListener(this, prefsListener);

        if (savedInstanceState == null) {
            loadFragment();
            // The post is saved only on a fresh start, so a re-creation does not save it a second
            // time.
            saveYoutubePostAsync(args);
            shareContent(TAG);
        }

        // Runs on every creation, re-creation included.
        loadPost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.unregisterListener(this, prefsListener);
    }

}
