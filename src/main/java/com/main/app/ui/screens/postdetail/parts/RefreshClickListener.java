/*
 * Click handler that makes its PostListFragment2 reload through refreshPosts; the view that was
 * clicked is not used.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final PostListFragment2 fragment;

    public RefreshClickListener(PostListFragment2 postListFragment) {
        this.fragment = postListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.refreshPosts();
    }
}
