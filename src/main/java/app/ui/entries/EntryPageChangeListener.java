/*
 * Reacts to the entry pager showing a page. It writes a "page/total" subtitle to the
 * EntryDetailsActivity action bar, marks the entry on that page read through two background tasks,
 * and saves the page index for the fragment's catId. It reads fragment.pagerAdapter.entryIds at
 * the given index, so that index must lie inside the array.
 */
package app.ui.entries;

import android.content.Context;

import com.garlarex.R;
import app.config.AppExecutors;
import com.garlarex.app.ui.activities.feed.EntryDetailsActivity;
import com.garlarex.app.utils.PrefsHelper;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EntryPageChangeListener implements EntryPagerFragment.PageChangeListener {

    public final EntryPagerFragment fragment;

    public EntryPageChangeListener(EntryPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void updatePageIndicator(int index, int pageSize) {
        EntryPagerFragment fragment = this.fragment;
        if (fragment.l() != null) {
            // Update subtitle
            EntryDetailsActivity activity = (EntryDetailsActivity) fragment.l();
            if (activity.actionBar != null) {
                // index is 0-based: index 2 of 10 pages gives "3/10", or "10/3" when the
                // is_right_to_left resource is true. An index below 0 or a zero page size leaves
                // the subtitle unchanged.
                int pageNumber = index + 1;
                if (pageNumber > 0 && pageSize > 0) {
                    boolean isRightToLeft = false;
                    try {
                        isRightToLeft = activity.getResources().getBoolean(R.bool.is_right_to_left);
                    } catch (Exception ignored) {
                    }
                    try {
                        activity.subTitle = isRightToLeft
                                ? String.format(Locale.getDefault(), "%d%s%d", pageSize, "/", pageNumber)
                                : String.format(Locale.getDefault(), "%d%s%d", pageNumber, "/", pageSize);
                    } catch (Exception ignored) {
                        // If formatting with the default locale throws, the left-to-right form is
                        // rebuilt with Locale.US.
                        activity.subTitle = String.format(Locale.US, "%d%s%d", pageNumber, "/", pageSize);
                    }
                    activity.actionBar.setSubtitle(activity.subTitle);
                }
            }

            // Mark entry as read.
            EntryPagerFragment.EntryPagerAdapter adapter = fragment.pagerAdapter;
            if (adapter != null) {
                // The entry is marked read twice. MarkEntryReadTask runs on the activity's diskIO
                // executor when that executor exists. EntryMarkTask runs on a new fixed pool and
                // gets the application context, which it casts to MyApplication.
                final int entryId = adapter.entryIds[index];

                EntryDetailsActivity detailsActivity = (EntryDetailsActivity) fragment.l();
                AppExecutors appExecutors = detailsActivity.taskRunner;
                if (appExecutors != null) {
                    appExecutors.diskIO.execute(new EntryMarkTask(detailsActivity.getApplicationContext(), entryId));
                }

                // Mark the entry read not on UI thread.
                Context context = fragment.l().getApplicationContext();

                ExecutorService executor = Executors.newFixedThreadPool(3);


                executor.execute(new EntryMarkTask(context,
                        entryId));
                executor.shutdown();
            }

            // Remember the pager position.
            PrefsHelper.setCurrentListPosition(fragment.l(), fragment.catId, index);
        }
    }
}
