/*
 * Shows one post and lets the user share it. On a fresh start, onCreate reads the post bundle from
 * the launching intent under "i_bundle", passes it as arguments to a PostDetailFragment in the
 * detail container, and logs a post view. The bundle lives in postBundle, which
 * onSaveInstanceState writes under "key_bundle" and onCreate reads back on re-creation, so the
 * share buttons and backdrop still have their data after a configuration change. onClickButton
 * turns postBundle into a share bundle and either shares straight to one target or opens the full
 * share dialog.
 */
package com.garlarex.app.ui.activities.wordpress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlarex.R;

import app.analytics.AnalyticsHelper;
import com.bumptech.glide.Glide;
import app.background.tasks.BaseToolbarActivity;
import app.share.ui.DetailFragment;
import app.ui.postdetail.PostDetailFragment;
import app.share.target.ShareTarget;
import app.news.core.util.AppUtils;

public class PostDetailActivity extends BaseToolbarActivity {

    public static final String TAG = PostDetailActivity.class.getSimpleName();

    /**
     * Read by onCreate, onClickButton and onSaveInstanceState. It stays null when the intent had
     * no extras, and onClickButton reads it without a null check.
     */
    public Bundle postBundle;

    /**
     * Chooses its action by the clicked view's id, and ids other than the four below do nothing.
     * Both uri and link come from the "url" key, and a missing "post_id" becomes -1.
     */
    public void onClickButton(View v) {
        final int postId = postBundle.getInt("post_id", -1);
        final String title = postBundle.getString("title");
        final String uri = postBundle.getString("url");
        final String image = postBundle.getString("thumbFull");
        final String link = postBundle.getString("url");

        // The app's scheme string is passed in along with the post fields, and every branch below
        // shares this one bundle.
        final Bundle bundle = AppUtils.createShareBundle(postId, title, uri, image, link, getString(R.string.scheme_my_app));
        final DetailFragment fragment;

        if (v.getId() == R.id.share_whatsapp) {
            fragment = new DetailFragment();
            // valueOf(name()) returns the same enum constant it started from, so this is simply
            // ShareTarget.WHATSAPP; the two branches below do the same for their targets.
            final ShareTarget whatsApp = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
            fragment.share(PostDetailActivity.this, bundle, whatsApp);
        } else if (v.getId() == R.id.share_facebook) {
            fragment = new DetailFragment();
            final ShareTarget facebook = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
            fragment.share(PostDetailActivity.this, bundle, facebook);
        } else if (v.getId() == R.id.share_twitter) {
            fragment = new DetailFragment();
            final ShareTarget twitter = ShareTarget.valueOf(ShareTarget.TWITTER.name());
            fragment.share(PostDetailActivity.this, bundle, twitter);
        } else if (v.getId() == R.id.social_more) {
            // The more-options button opens the share dialog with the bundle as its arguments,
            // instead of sharing to a single target.
            DetailFragment detailFragment = DetailFragment.newInstance(bundle);
            detailFragment.U0(PostDetailActivity.this.getSupportFragmentManager(), detailFragment.dialogTag);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it configures is in place before the base class
        // does its own creation work.
        AppUtils.applyTheme(this, true);
        super.onCreate(savedInstanceState);
        
        // Only a fresh start builds the fragment and logs the view. On re-creation the
        // FragmentManager restores the fragment itself, and only the bundle has to be read from
        // saved state.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            if (intent != null && intent.getExtras() != null) {
                postBundle = intent.getBundleExtra("i_bundle");
            }
            
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction tx = fm.beginTransaction();
            // Create new fragment and transaction
            Fragment newFragment = new PostDetailFragment();
            // If no bundle arrived, this passes null and the fragment is created with no
            // arguments.
            newFragment.setArguments(postBundle);
            tx.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // Replace whatever is in the fragment_container view with this fragment
            tx.replace(R.id.detail_fragment, newFragment, "frag_post_detail");
            // Commit the transaction
            tx.commit();

            // The view is logged only on a fresh start, so rotating the screen does not log the
            // same post twice.
            if (postBundle != null) {
                final String title = postBundle.getString("title");
                final String uri = postBundle.getString("url");

                AnalyticsHelper.logPostView(PostDetailActivity.this, title, uri, TAG);
            }
        } else {
            postBundle = savedInstanceState.getBundle("key_bundle");
        }

        String postImg = "";

        if (postBundle != null) {
            // The backdrop uses the "thumb" key, while sharing uses "thumbFull".
            postImg = postBundle.getString("thumb");
        }

        final ImageView imageBg = findViewById(R.id.backdrop);

        try {
            if (imageBg != null) {
                // A missing or empty thumb falls back to the fixed URL, so Glide is never given an
                // empty string.
                final String img = !TextUtils.isEmpty(postImg) ? postImg : "https://dummy.website/dfake.jpg";

                Glide.with(this).load(img)
                        .into(imageBg);
            }
        } catch (Exception ignored) {
            // If the load throws while the request is being set up, the backdrop is hidden instead
            // of being left blank.
            if (imageBg != null) {
                imageBg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is the value that the else branch of onCreate restores.
        outState.putBundle("key_bundle", postBundle);
    }

}
