/*
 * Switches RelatedPostsFragment between a loading-more indicator and a load-more button, based on
 * the first entry of each received list. It calls showLoadingMore while that entry's isFinished()
 * is false and showLoadMoreButton once it is true. Null or empty lists are ignored.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.work.WorkInfo;

import app.ui.postdetail.VideoPostDetailFragment;

import java.util.List;
import java.util.Objects;

public final class LoadMoreStateObserver implements androidx.lifecycle.Observer {
    public final RelatedPostsFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        // This assignment compiles because RelatedPostsFragment is a VideoPostDetailFragment, so
        // both show methods resolve on that type.
        VideoPostDetailFragment videoPostDetailFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(videoPostDetailFragment);
        if (list != null && !list.isEmpty()) {
            if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                videoPostDetailFragment.showLoadingMore();
            } else {
                videoPostDetailFragment.showLoadMoreButton();
            }
        }
    }

    public LoadMoreStateObserver(RelatedPostsFragment fragment) {
        this.fragment = fragment;
    }
}
