/*
 * Runnable that reads the video categories from the application's repository and posts a
 * TabsBuildTask with them to the UI thread. The fragment is reached through FragmentRef's weak
 * reference, so a cleared reference, a false J() or a null l() leaves the list null, which
 * TabsBuildTask handles like an empty one.
 */
package app.ui.video.context2;

import androidx.fragment.app.Fragment;

import app.common.core.database.entity.VideoCategory;

import com.garlarex.app.MyApplication;

import java.util.List;
import java.util.Objects;

public final class ModuleFetchTask implements Runnable {
    public final VideoTabsFragment.FragmentRef ref;
    public final VideoTabsFragment tabsFragment;

    @Override
    public final void run() {
        VideoTabsFragment.FragmentRef weakRef = this.ref;
        Fragment host = this.tabsFragment;
        Objects.requireNonNull(weakRef);
        List<VideoCategory> list = null;
        try {
            VideoTabsFragment fragment = (VideoTabsFragment) weakRef.fragment.get();
            if (!(fragment == null || !fragment.J() || fragment.l() == null)) {
                list = ((MyApplication) fragment.l().getApplicationContext()).getRepository().getVideoCategories();
            }
        } catch (Exception ignored) {
        }
        // Posting is guarded separately on the held tabsFragment; if its l() is finishing or
        // anything throws, nothing is posted and no error surfaces.
        try {
            if (host.J() && host.l() != null && !host.l().isFinishing()) {
                host.l().runOnUiThread(new TabsBuildTask(weakRef, list));
            }
        } catch (Exception ignored) {
        }
    }

    public ModuleFetchTask(VideoTabsFragment.FragmentRef weakRef, VideoTabsFragment videoTabsFragment) {
        this.ref = weakRef;
        this.tabsFragment = videoTabsFragment;
    }
}
