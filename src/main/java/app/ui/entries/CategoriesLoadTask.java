/*
 * Reads feed categories from the database and posts TabsSetupTask with them to the UI thread
 * through HomeFragment's l(). HomeFragment.runAsyncWork runs this on a single-thread executor.
 */
package app.ui.entries;

import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import com.garlarex.app.data.model.feed.FeedCategory;

import java.util.List;

public final class CategoriesLoadTask implements Runnable {

    public final HomeFragment.FragmentHolder holder;
    public final HomeFragment fragment;

    public CategoriesLoadTask(HomeFragment.FragmentHolder holder,
                           HomeFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final HomeFragment.FragmentHolder holder = this.holder;
        final HomeFragment fragment = this.fragment;

        List<FeedCategory> categories = null;
        try {
            // Get the HomeFragment ref.
            HomeFragment homeFragment = holder.ref.get();
            // The database is read only while the weakly held fragment is still present, with J()
            // true and l() non-null. Otherwise, or when the read fails, categories stays null and
            // TabsSetupTask still receives null.
            if (homeFragment != null && homeFragment.J() &&
                    homeFragment.l() != null) {
                // Open the db.
                AppDatabase2 db = ((MyApplication)
                        homeFragment.l().getApplicationContext())
                        .getDatabase();

                // Fetch categories.
                categories = db.getCategories();
            }
        } catch (Exception ignored) {
        }

        // Next update the UI.
        List<FeedCategory> finalCategories = categories;
        try {
            // Update the UI
            if (fragment.J() && fragment.l() != null &&
                    !fragment.l().isFinishing()) {
                fragment.l().runOnUiThread(new TabsSetupTask(holder, finalCategories));
            }
        } catch (Exception ignored) {
        }
    }
}
