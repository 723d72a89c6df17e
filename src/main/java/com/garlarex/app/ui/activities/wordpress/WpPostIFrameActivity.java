/*
 * Shows a post as embedded HTML from BaseContentActivity, with a WpPostFragment below it. Picking
 * another post in the fragment does not reload this screen: it starts WpPostDetailActivity with
 * the new bundle and finishes this one. args, held by the base class, is the only source of the
 * fragment's arguments. Refresh and activity results always reload the embed and then rebuild the
 * fragment. The preference listener is registered in onCreate and unregistered in onDestroy.
 */
package com.garlarex.app.ui.activities.wordpress;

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
import app.background.tasks.WpPostPrefsListener;
import app.ui.postdetail.WpPostFragment;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

public class WpPostIFrameActivity extends BaseContentActivity implements WpPostFragment.OpenPostListener {

    public static final String TAG = WpPostIFrameActivity.class.getSimpleName();
    /**
     * Kept in a final field so that onDestroy unregisters the same instance that onCreate
     * registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new WpPostPrefsListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_iframe_player;
    }

    /**
     * Each call commits a new fragment built from args, replacing the one tagged
     * "wp_post_detail_fragment".
     */
    public final void loadFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction tx = fm.beginTransaction();
        // Create new fragment and transaction
        Fragment newFragment = new WpPostFragment();
        newFragment.setArguments(args);
        tx.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
        // Replace whatever is in the fragment_container view with this fragment
        tx.replace(R.id.content_frame, newFragment, "wp_post_detail_fragment");
        // Commit the transaction
        tx.commit();
    }

    /**
     * Only one banner is loaded: MoPub is checked first, then Facebook, and AdMob is the fallback.
     * Nothing loads when the banner flag is off.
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
    public void onRefresh() {
        // The embed is reloaded before the fragment is rebuilt, and scheduleStopRefresh then ends
        // the refresh indicator.
        loadEmbedHtml();
        loadFragment();
        scheduleStopRefresh();
    }

    @Override
    public void openVideoPost(Bundle data) {
        // The bundle goes under "i_bundle", the key the detail screens read, and isGoHome is
        // passed on unchanged.
        final Intent intent = new Intent(WpPostIFrameActivity.this, WpPostDetailActivity.class);
        intent.putExtra("i_bundle", data);
        intent.putExtra("is_go_home", isGoHome);
        startActivity(intent);
        // Both sides use the stay animation, and finish() removes this screen so pressing back
        // skips it.
        overridePendingTransition(R.anim.stay, R.anim.stay);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either request code, the embed and the fragment are both rebuilt; other results only
        // reach super.
        if (requestCode == 1500 || requestCode == 1000) {
            loadEmbedHtml();
            loadFragment();
        }
    }

    /**
     * The lint annotation only silences the JavaScript warning; this method enables no setting
     * itself.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        
        PrefsHelper.registerListener(this, prefsListener);

        // Only a fresh start adds the fragment and sets up sharing, because a re-created activity
        // gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            loadFragment();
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
