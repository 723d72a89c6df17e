package com.main.app.ui.screens.postdetail.parts;

import com.main.app.ui.adapters.posts.mub.SavedPostAdapter;

public final class SavedPostsObserver implements androidx.lifecycle.Observer {
    public final SavedPostFragment fragment;

    public SavedPostsObserver(SavedPostFragment savedPostFragment) {
        this.fragment = savedPostFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        d.w.h_2 posts = (d.w.h_2) obj;
        if (posts != null) {
            SavedPostAdapter adapter = this.fragment.adapter;
            if (adapter != null) {
                adapter.differ.d(posts);
            }
        }
    }
}
