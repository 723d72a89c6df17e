/*
 * Drives an EntryListFragment's swipe-refresh indicator and its category refresh flag from the
 * first item of an observed work info list.
 */
package app.ui.entries;

import androidx.work.WorkInfo;

import com.garlarex.app.utils.PrefsHelper;

import java.util.List;

public final class WorkStatusObserver implements androidx.lifecycle.Observer {

    public final EntryListFragment fragment;

    public WorkStatusObserver(EntryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object workInfos) {
        EntryListFragment fragment = this.fragment;
        List workInfoList = (List) workInfos;

        // If there are no matching work info, do nothing
        if (workInfoList == null || workInfoList.isEmpty()) {
            return;
        }

        // Only the first work info is checked.
        WorkInfo workInfo = (WorkInfo) workInfoList.get(0);
        // When workInfo.getState().isFinished() is false and swipeRefresh.e is false,
        // ShowRefreshTask is posted after 150 ms. When it is true, the category is marked refreshed
        // in PrefsHelper and ListRefreshRunnable is posted after 250 ms.
        boolean finished = workInfo.getState().isFinished();

        if (!finished) {
            if (fragment.swipeRefresh != null && !fragment.swipeRefresh.e) {
                // Show refresh on the UI thread.
                fragment.swipeRefresh.postOnAnimationDelayed(new ShowRefreshTask(fragment), 150);
            }
        } else {
            PrefsHelper.setCategoryRefreshed(fragment.l(), fragment.catId, true);


            if (fragment.swipeRefresh != null) {
                fragment.swipeRefresh.postOnAnimationDelayed(new ListRefreshRunnable(fragment), 250);
            }
        }
    }
}
