/*
 * Shows the recently watched list: a MubPostFragment in content_frame, under a toolbar titled with
 * the recent-watched string and the mub subtitle. setupActivity is called with false before
 * super.onCreate. The fragment is added only on a fresh start, and the FragmentManager restores it
 * after re-creation. It is added without a tag, so it cannot be found by tag lookup.
 */
package com.garlarex.app.ui.activities.wordpress.mub;

import android.os.Bundle;

import com.garlarex.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.background.tasks.BaseToolbarActivity;
import com.main.app.ui.screens.postdetail.parts.MubPostFragment;
import app.news.core.util.AppUtils;

public class MubPostRecentActivity extends BaseToolbarActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_video_post_search;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppUtils.applyTheme(this, false);
		super.onCreate(savedInstanceState);
		
		// toolbar comes from BaseToolbarActivity and can be null, so the titles are set only when
		// it exists.
		if (actionBar != null) {
            actionBar.setTitle(R.string.recent_watched);
            actionBar.setSubtitle(R.string.title_mub);
        }

		// Adding the fragment again on re-creation would place a second copy on top of the
		// restored one.
		if (savedInstanceState == null) {
			final FragmentManager fm = getSupportFragmentManager();
			final FragmentTransaction tx = fm.beginTransaction();
			// Create new fragment and transaction
			Fragment newFragment = new MubPostFragment();
			tx.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
			// Replace whatever is in the fragment_container view with this fragment
			tx.replace(R.id.content_frame, newFragment);
			// Commit the transaction
			tx.commit();
		}
	}

}
