/*
 * Shows saved favorites by hosting SavedPostsFragment in content_frame, under a toolbar with a
 * favorite title and a muv subtitle. The fragment is added only on a fresh start; after recreation
 * the FragmentManager restores it, so adding it again would stack a second copy.
 */
package com.garlarex.app.ui.activities.wordpress.muv;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlarex.R;

import app.background.tasks.BaseToolbarActivity;
import app.ui.video.context.SavedPostsFragment;
import app.news.core.util.AppUtils;

public class MuvPostSavedActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it is in place before views are
        // inflated.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        // The title and subtitle are skipped when no action bar exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.favorite);
            actionBar.setSubtitle(R.string.title_muv);
        }
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragTrans = fm.beginTransaction();
            Fragment fragment = new SavedPostsFragment();
            fragTrans.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            fragTrans.replace(R.id.content_frame, fragment, null);
            fragTrans.commit();
        }
    }

    @Override
    public int getLayoutId() {
        // Shares the search screen's layout, which provides content_frame.
        return R.layout.activity_video_post_search;
    }

}
