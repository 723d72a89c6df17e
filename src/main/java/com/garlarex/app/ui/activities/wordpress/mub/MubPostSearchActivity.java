/*
 * Hosts the mub search screen: a MubSearchFragment in content_frame under the inherited toolbar.
 * The toolbar's up arrow is turned off. setupActivity runs with false before super.onCreate. The
 * fragment is added only on a fresh start, and the FragmentManager restores it after re-creation.
 */
package com.garlarex.app.ui.activities.wordpress.mub;

import android.os.Bundle;

import com.garlarex.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.background.tasks.BaseToolbarActivity;
import com.main.app.ui.screens.postdetail.parts.MubSearchFragment;
import app.news.core.util.AppUtils;

public class MubPostSearchActivity extends BaseToolbarActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_video_post_search;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppUtils.applyTheme(this, false);
		super.onCreate(savedInstanceState);
		
		// The up arrow is turned off only when the inherited toolbar exists.
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
        }

		// Adding the fragment again on re-creation would stack a second copy over the restored
		// one.
		if (savedInstanceState == null) {
			final FragmentManager fm = getSupportFragmentManager();
			final FragmentTransaction tx = fm.beginTransaction();
			// Create new fragment and transaction
			Fragment newFragment = new MubSearchFragment();
			tx.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
			// Replace whatever is in the fragment_container view with this fragment
			tx.replace(R.id.content_frame, newFragment);
			// Commit the transaction
			tx.commit();
		}
	}

}
