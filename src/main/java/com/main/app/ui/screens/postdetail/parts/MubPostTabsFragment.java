/*
 * Hosts a tab strip over a ViewPager2 for posts and keeps the post list in step with a version
 * string held in preferences. jsonVersion is read from preferences in T, carried across recreation
 * through the saved-state bundle in o0 and s0, and compared again in n0. A mismatch adopts the new
 * value and calls reloadPosts, which N also calls once. reloadPosts hands the work to
 * ReloadRunnable on a background executor and passes a FragmentRef, so the task can reach the
 * fragment through a weak reference. The preference and tab listeners are attached in Q and r0 and
 * detached in Z, and the options menu opens the saved and recently watched post screens.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import app.config.AppConfig;
import app.share.target.ThemeMode;
import com.garlarex.app.utils.PrefsHelper;
import com.garlarex.R;
import com.garlarex.app.ui.activities.MainActivity;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostRecentActivity;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostSavedActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MubPostTabsFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Last seen value of PrefsHelper.getMubJsonVersion. It stays null until T runs or a saved
     * bundle restores it, and n0 compares against it only when it is non-null.
     */
    public String jsonVersion;

    /**
     * Kept in a final field so the same instance given to registerPrefsListener in Q is the one
     * passed to unregisterPrefsListener in Z.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new MubVersionPrefListener(this);

    public final TabLayout.d_2 tabListener = new TabLayout.d_2() {
        @Override
        public void a(TabLayout.g_2 tab) {
           // Only this callback acts. It ignores the tab argument and hands
           // PrefsHelper.onTabSelected just l(); b and c are left empty.
           PrefsHelper.requestScrollToTop(l());
        }

        @Override
        public void b(TabLayout.g_2 tab) {

        }

        @Override
        public void c(TabLayout.g_2 tab) {

        }
    };


    @Nullable
    @Override
    public View X(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the view is returned rather than added to
        // container. The layout must contain viewPager2, tabs and tabShadow, which r0 looks up.
        return inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
    }

    @Override
    public void r0(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager2);
        tabLayout = view.findViewById(R.id.tabs);

        String theme = PrefsHelper.getThemeName(l());
        // The shadow shows only when the stored theme name equals ThemeMode.LIGHT.name(), i.e.
        // "LIGHT". Any other name hides it with GONE, so it takes no space.
        boolean isLightTheme = theme.equals(ThemeMode.LIGHT.name());
        view.findViewById(R.id.tabShadow).setVisibility(isLightTheme
                ? View.VISIBLE : View.GONE);

        // raise the pager's touch slop fourfold so a page swipe needs a longer drag
        if (AppConfig.isReduceVpDragSensitivity()) {
            // Reads the pager's private field "l" as its RecyclerView and that view's field "W" as
            // the slop, then writes back four times the value, e.g. 8 becomes 32. Any lookup or
            // cast failure lands in the empty catch, and the default slop stays.
            try {
                Field recyclerField = ViewPager2.class.getDeclaredField("l");
                recyclerField.setAccessible(true);
                RecyclerView recyclerView = (RecyclerView) recyclerField.get(viewPager);
                Field touchSlopField = RecyclerView.class.getDeclaredField("W");
                touchSlopField.setAccessible(true);
                int touchSlop = (Integer) touchSlopField.get(recyclerView);
                touchSlopField.set(recyclerView, touchSlop * 4);
            } catch (Exception ignore) {
            }
        }

        // tab layout listener
        tabLayout.b(tabListener);
    }

    @Override
    public void s0(@Nullable Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        // Takes back the value o0 stored under the same key. With a null bundle, jsonVersion is
        // left as it is.
        if (savedInstanceState != null) {
            jsonVersion = savedInstanceState.getString("module_mub_json_version");
        }
    }


    @Override
    public void n0() {
        super.n0();
        // Skipped while jsonVersion is null. Otherwise a changed value, e.g. stored "3" against
        // current "4", is adopted before reloadPosts, so the next pass sees them equal and does
        // not reload again.
        if (jsonVersion != null) {
            String version = PrefsHelper.getMubJsonVersion(l());
            if (!version.equals(jsonVersion)) {
                jsonVersion = version;
                reloadPosts();
            }
        }
    }

    @Override
    public void N(@Nullable Bundle savedInstanceState) {
        super.N(savedInstanceState);
        // Loads posts here whatever jsonVersion holds. The cast below needs x0() to return a
        // MainActivity, else ClassCastException is thrown.
        reloadPosts();
        ((MainActivity) x0()).showInterstitialAd();
    }

    @Override
    public void p0() {
        super.p0();
        ((MainActivity) x0()).expandAppBar();

    }

    @Override
    public void Q(@NonNull Context context) {
        super.Q(context);
        // Registers the listener against the context passed in; it is paired with the unregister
        // call in Z.
        PrefsHelper.registerListener(context, prefsListener);
    }


    @Override
    public void T(@Nullable Bundle savedInstanceState) {
        super.T(savedInstanceState);
        // Reading the current version here gives n0 a baseline, so it reloads only after the
        // stored value changes.
        E0(true);
        this.jsonVersion = PrefsHelper.getMubJsonVersion(l());
    }

    @Override
    public void Z() {
        // tabLayout is null if r0 never ran, so the guard avoids reading I. tabListener is removed
        // before the preference listener is dropped and before super.Z() runs.
        if (tabLayout != null) {
            tabLayout.I.remove(tabListener);
        }
        PrefsHelper.unregisterListener(l(), prefsListener);
        super.Z();
    }

    @Override
    public void W(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The items that k0 shows and g0 handles come from this menu resource.
        inflater.inflate(R.menu.menu_search, menu);
    }


    @Override
    public boolean g0(@NonNull MenuItem item) {
        // Both branches start their screen with FLAG_ACTIVITY_NO_ANIMATION and return true. Each
        // returns false when l() is null, and any other item id falls through to false.
        if (item.getItemId() == R.id.action_favorite) {
            if (l() == null) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClass(l(), MubPostSavedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            l().startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.action_recent_watched) {
            if (l() == null) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClass(l(), MubPostRecentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            l().startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void k0(@NonNull Menu menu) {
        // Each lookup is null-checked because the menu may lack that item. Found items are forced
        // visible, including menu_refresh, which g0 does not handle.
        MenuItem item = menu.findItem(R.id.action_favorite);
        if (item != null) {
            item.setVisible(true);
        }
        item = menu.findItem(R.id.menu_refresh);
        if (item != null) {
            item.setVisible(true);
        }
        item = menu.findItem(R.id.action_recent_watched);
        if (item != null) {
            item.setVisible(true);
        }
    }


    @Override
    public void o0(@NonNull Bundle outState) {
        // Saved under the key s0 reads back. A null jsonVersion is stored as null and comes back
        // as null.
        outState.putString("module_mub_json_version", jsonVersion);
    }

    public final void reloadPosts() {
        // Wrapping the fragment in FragmentRef before the hand-off lets the task see null once the
        // fragment has been collected.
        FragmentRef holder = new FragmentRef(MubPostTabsFragment.this);
        try {
            final MubPostTabsFragment fragment = holder.fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // No work is queued when J() is false or l() is null. Any exception on this path is
            // swallowed, so a failure here has no visible effect.
            if (!fragment.J() || fragment.l() == null) {
                return;
            }

            ExecutorService executor = Executors.newSingleThreadExecutor();

            // ReloadRunnable runs on a single-thread executor created for this call, so it
            // executes off the calling thread.
            executor.execute(new ReloadRunnable(holder, fragment));
            executor.shutdown();
        } catch (Exception ignore) {
        }
    }

    /**
     * Serves pages straight from the fragments list, so getItemCount is the list size and position
     * must lie in 0..size-1. createFragment returns the stored instance rather than building a new
     * one.
     */
    public static class TabsPagerAdapter extends FragmentStateAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public TabsPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

    }

    public static class FragmentRef {
        /**
         * Holds the fragment weakly so a queued reload does not keep it reachable. get() returns
         * null once it has been collected.
         */
        public final WeakReference<MubPostTabsFragment> fragmentRef;

        public FragmentRef(MubPostTabsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }
}
