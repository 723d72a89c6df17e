/*
 * Pages through feed entries one detail view at a time. EntryPagerAdapter turns each id in its
 * entryIds array into an EntryDetailFragment, and pageChangeCallback keeps entryId and the page
 * indicator in step with the shown page. N packs position, catId and isCategory into a bundle and
 * runs a PageLoadTask with an EntryIdLoader on a single-thread executor. The loader queries the
 * bookmarked, category or home id list. X reads those fields from the "i_bundle" extra of l()'s
 * intent, o0 and s0 carry position, entryId and catId across saved state, and Z detaches the
 * callback.
 */
package app.ui.entries;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.AppDatabase2;
import app.data.dao.EntryDaoImpl;

public class EntryPagerFragment extends Fragment {
    public static final int DEFAULT_POSITION = 0;

    public ViewPager2 viewPager;
    public EntryPagerAdapter pagerAdapter;
    public PageChangeListener pageListener;
    public int position;
    public int entryId;
    public int catId;
    public boolean isCategory;

    /**
     * Given a page index, it indexes entryIds directly, because getItemCount equals the array's
     * length. With ids {7, 9, 12}, index 1 sets entryId to 9 and reports (1, 3) to the indicator.
     * A null or empty array changes nothing.
     */
    public final ViewPager2.e_2 pageChangeCallback = new ViewPager2.e_2() {
        @Override
        public void c(int position) {
            if (pagerAdapter != null) {
                final int[] entryIds = pagerAdapter.entryIds;
                if (entryIds != null && entryIds.length > 0) {
                    entryId = entryIds[position];
                    pageListener.updatePageIndicator(position, entryIds.length);
                }
            }
        }
    };

    public EntryPagerFragment() {
    }

    @Override
    public void N(Bundle savedInstanceState) {
        F = true;

        // The bundle copies the field values as they are now, so later changes to position, catId
        // or isCategory never reach this loader.
        final Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("cat_id", catId);
        args.putBoolean("is_category", isCategory);

        EntryIdLoader loader = new EntryIdLoader(this, args);
        try {
            EntryPagerFragment fragment = loader.fragmentRef.get();
            // The loader holds the fragment only weakly, so a cleared reference ends the work
            // here.
            if (fragment == null) return;

            // Background loading is queued only while J() is true and l() is non-null.
            if (fragment.J() && fragment.l() != null) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new PageLoadTask(loader, fragment));
                executor.shutdown();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager, container, false);

        if (l() != null) {
            Intent iArgs = l().getIntent();
            if (iArgs != null && iArgs.getExtras() != null) {
                Bundle args = iArgs.getBundleExtra("i_bundle");
                // Without the bundle the fields keep their current values; inside it, absent keys
                // read as 0 or false.
                if (args != null) {
                    position = args.getInt("position");
                    entryId = args.getInt("entry_id");
                    catId = args.getInt("cat_id");
                    isCategory = args.getBoolean("is_category");
                }
            }
        }

        // The adapter starts with a null entryIds, so it reports zero pages until an id array is
        // assigned.
        pagerAdapter = new EntryPagerAdapter(this);

        viewPager = view.findViewById(R.id.viewPager2);
        // The offscreen limit is set to 1 only when the "is_allow_vp_offscreen_page_limit" flag is
        // true; otherwise the ViewPager2 default stays.
        if (FirebaseRemoteConfig.getInstance().getBoolean("is_allow_vp_offscreen_page_limit")) {
            viewPager.setOffscreenPageLimit(1);
        }

        viewPager.b(pageChangeCallback);
        pageListener = new EntryPageChangeListener(this);
        return view;
    }

    @Override
    public void Z() {
        // viewPager is still null if X never ran, and then there is no callback to take out.
        if (viewPager != null)
            viewPager.e.a.remove(pageChangeCallback);

        F = true;
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;
        // Missing keys fall back to position 0, entryId 0 and catId 1. isCategory is never saved
        // by o0, so it keeps its current value.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            entryId = savedInstanceState.getInt("entry_id", 0);
            catId = savedInstanceState.getInt("cat_id", 1);
        }
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        E0(true);
    }

    @Override
    public void o0(Bundle outState) {
        outState.putInt("position", position);
        outState.putInt("entry_id", entryId);
        outState.putInt("cat_id", catId);
    }

    public static class EntryPagerAdapter extends FragmentStateAdapter {

        public int[] entryIds;

        public EntryPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return entryIds == null ? 0 : entryIds.length;
        }

        @Override
        public Fragment f(int position) {
            // Each page gets a fresh fragment carrying only its "entry_id"; with no ids, a
            // fragment without arguments is returned.
            if (entryIds != null && entryIds.length > 0) {
                final int entryId = entryIds[position];
                Fragment fragment = new EntryDetailFragment();
                Bundle args = new Bundle();
                args.putInt("entry_id", entryId);
                fragment.D0(args);
                return fragment;
            }
            return new EntryDetailFragment();
        }

    }

    public static class EntryIdLoader {
        /**
         * The weak reference lets the fragment be collected while ids load; loadEntryIds then
         * returns null.
         */
        public final WeakReference<EntryPagerFragment> fragmentRef;
        public final Bundle args;

        public EntryIdLoader(EntryPagerFragment fragment, Bundle args) {
            fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }

        /**
         * Returns null when the fragment is gone, J() is false, l() is null or any query throws.
         * Position 2 wins over isCategory: position 2 with isCategory true still yields bookmarked
         * ids, while position 0 with isCategory true and cat_id 5 yields getEntryIdsByCategory(5).
         */
        public final int[] loadEntryIds() {
            try {
                EntryPagerFragment fragment = fragmentRef.get();
                if (fragment == null) return null;

                if (fragment.J() && fragment.l() != null) {
                    AppDatabase2 repository = ((MyApplication) fragment.l().getApplicationContext()).getRepository();
                    final int position = args.getInt("position");
                    final boolean isCategory = args.getBoolean("is_category");

                    // position 2 lists the bookmarked entries
                    if (2 == position) {
                        return ((EntryDaoImpl) repository.database.entryDao()).getBookmarkedEntryIds();
                    }

                    if (isCategory) {
                        final int catId = args.getInt("cat_id", 1);
                        return ((EntryDaoImpl) repository.database.entryDao()).getEntryIdsByCategory(catId);
                    } else {
                        return ((EntryDaoImpl) repository.database.entryDao()).getHomeEntryIds();
                    }
                }
            } catch (Exception ignored) {

            }
            return null;
        }
    }

    /**
     * Declares nothing; pageChangeCallback casts pageListener to PageIndicatorUpdater to reach
     * updatePageIndicator.
     */
    public interface PageChangeListener {
        void updatePageIndicator(int index, int pageSize);
    }
}
