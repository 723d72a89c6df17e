/*
 * Switches the fragment between a loading-more state and a load-more button based on the first
 * WorkInfo in each emitted list; null or empty lists leave the UI unchanged.
 */
package com.main.app.ui.screens.postdetail.parts;

import androidx.work.WorkInfo;

import app.ui.postdetail.VideoPostDetailFragment;

import java.util.List;
import java.util.Objects;

public final class WorkStatusObserver implements androidx.lifecycle.Observer {
    public final YoutubeMubFragment fragment;
    @Override
    public final void onChanged(final Object o) {
        final VideoPostDetailFragment owner;
        // The YoutubeMubFragment is handled as a VideoPostDetailFragment, and showLoadingMore and
        // showLoadMoreButton are the only calls made on it.
        owner = this.fragment;
        final List list = (List) o;
        Objects.requireNonNull(owner);
        if (list != null && !list.isEmpty()) {
            // A false isFinished() on that entry counts as running, a true one as finished.
            if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                owner.showLoadingMore();
            }
            else {
                owner.showLoadMoreButton();

            }
        }
    }
    
    public WorkStatusObserver(final YoutubeMubFragment fragment) {
        this.fragment = fragment;
    }
}
