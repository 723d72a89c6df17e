/*
 * Click handler that builds a CachePostTask from the detail fragment and its savedBundle, then
 * runs it as a CachePostRunnable on a new single-thread executor. The work starts only if the
 * task's fragmentRef still yields a fragment, J() holds and l() is non-null. Any exception is
 * swallowed.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PostLoaderClickListener implements View.OnClickListener {
    public final VideoContextSheet fragment;

    public PostLoaderClickListener(VideoContextSheet postDetailFragment) {
        this.fragment = postDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        VideoContextSheet fragment = this.fragment;
        VideoContextSheet.CachePostTask task = new VideoContextSheet.CachePostTask(fragment, fragment.savedBundle);
        try {
            // The fragment is read back through the task, so the checks apply to the same instance
            // the runnable will use.
            VideoContextSheet target = task.fragmentRef.get();
            if (target != null && target.J() && target.l() != null) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new CachePostRunnable(task, target));
                executor.shutdown();
            }
        } catch (Exception e) {
        }
    }
}
