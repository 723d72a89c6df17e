/*
 * Runs the PostSaver's save(). If the sheet is still J() and l() gives a non-finishing activity,
 * it posts SaveResultRunnable to that activity's UI thread.
 */
package app.ui.video.context2;

import android.util.Log;

import androidx.fragment.app.Fragment;

public final class ActionRunnable implements Runnable {
    public final VideoContextSheet.PostSaver saver;
    public final VideoContextSheet fragment;
    public ActionRunnable(VideoContextSheet.PostSaver saver, VideoContextSheet fragment) {
        this.saver = saver;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        VideoContextSheet.PostSaver saver = this.saver;
        Fragment fragment = this.fragment;

        try {
            // Any exception from save() is logged and ends the run, so no result runnable is posted.
            saver.save();

            if (fragment.J() && fragment.l() != null && !fragment.l().isFinishing()) {
                fragment.l().runOnUiThread(new SaveTask(saver));
            }

        } catch (Exception e) {
            Log.w("ActionRunnable", "save failed", e);
        }
    }
}
