/*
 * Background step of the IMDb rating load. It fetches IMDbJson for the loader's dbId, then checks
 * that the VideoContextSheet passes J() and that its l() is non-null and not finishing. Only then
 * does it post an UpdateRatingRunnable with the loader and the result to the UI thread.
 */
package com.main.app.ui.screens.postdetail.parts;

import com.garlarex.app.model.imdb.IMDbJson;

/**
 * Fetches the IMDb data for the loader's id and, while the fragment is still added
 * and its activity is not finishing, hands the result to {@link UpdateRatingRunnable}
 * on the UI thread. Any failure is ignored.
 */
public final class FetchImdbRunnable implements Runnable {

    public final VideoContextSheet.ImdbLoader task;
    public final VideoContextSheet fragment;

    public FetchImdbRunnable(VideoContextSheet.ImdbLoader task, VideoContextSheet fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final VideoContextSheet fragment = this.fragment;
        final VideoContextSheet.ImdbLoader task = this.task;
        try {
            // Blocking I/O, off the main thread.
            final IMDbJson json = task.fetchImdb(task.dbId);

            // A null json is still forwarded when the checks pass, since UpdateRatingRunnable
            // checks json itself.
            if (fragment.J()
                    && fragment.l() != null
                    && !fragment.l().isFinishing()) {
                fragment.l().runOnUiThread(new UpdateRatingRunnable(task, json));
            }
        } catch (Exception ignored) {
            // ignored
        }
    }
}
