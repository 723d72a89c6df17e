/*
 * Hosts a tabbed pager screen. N starts a background load, CategoriesLoadTask, that reads categories
 * from the database and posts TabsSetupTask back with the holder, while r0 wires up the tab
 * shadow, the pager drag tuning and tabListener. Q registers prefsListener and Z unregisters it
 * and detaches tabListener, so those calls must stay paired. The selected position travels under
 * the "position" key: T reads it from the argument bundle, o0 writes it and s0 reads it back.
 */
package app.ui.entries;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.garlarex.R;
import app.config.AppConfig;
import com.garlarex.app.ui.activities.MainActivity;
import com.garlarex.app.ui.activities.feed.EntrySearchActivity;
import app.share.target.ThemeMode;
import com.garlarex.app.utils.PrefsHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HomeFragment extends Fragment {


    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public int position;

    /**
     * Pages come straight from the fragments list. getItemCount follows its size, so the pager
     * shows nothing while the list is empty, and f(position) throws for a position past its end.
     */
    public static class HomeAdapter extends FragmentStateAdapter {

        public final List<Fragment> fragments = new ArrayList<>();

        public HomeAdapter(Fragment parent) {
           super(parent);
        }

        @Override
        public Fragment f(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
    }

    @Override
    public void N(Bundle savedInstanceState) {
        F = true;

        // Perform work in background.
        runAsyncWork();

        ((MainActivity) x0()).showInterstitialAd();
    }

    /**
     * The fragment is wrapped in a FragmentHolder so the background task can check whether it
     * still exists. The load only starts when J() is true and l() is non-null. An exception while
     * starting is swallowed, which leaves the tabs unbuilt.
     */
    public final void runAsyncWork() {
        final FragmentHolder fragmentHolder = new FragmentHolder(this);

        try {
            HomeFragment fragment = fragmentHolder.ref.get();
            if (fragment != null && fragment.J() && fragment.l() != null) {
                ExecutorService executor = Executors.newSingleThreadExecutor();



                executor.execute(new CategoriesLoadTask(fragmentHolder, fragment));
                executor.shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        E0(true);

        // Arguments may be absent; position then keeps its default of 0 until s0 restores a saved
        // value.
        Bundle arguments = this.g_4;
        if (arguments != null) {
            position = arguments.getInt("position");
        }
    }

    @Override
    public void Q(Context context) {
        super.Q(context);
        PrefsHelper.registerListener(context, prefsListener);
    }

    @Override
    public void Z() {
        // Undoes the registration made in Q, using the same prefsListener instance, and detaches
        // the tabListener added in r0.
        PrefsHelper.unregisterListener(l(), prefsListener);

        if (tabLayout != null) {
            tabLayout.I.remove(tabListener);
        }
        F = true;
    }

    @Override
    public void W(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_entry_list, menu);
    }

    @Override
    public void k0(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_entry_search);
        if (menuItem != null) {
            // The search action is shown only when getBoolean returns true for
            // "is_show_feed_search_button"; if the item is missing, nothing changes.
            menuItem.setVisible(FirebaseRemoteConfig.getInstance().getBoolean("is_show_feed_search_button"));
        }
    }

    @Override
    public boolean g0(MenuItem item) {
        if (item.getItemId() == R.id.action_entry_search) {
            // Without l() there is nothing to start the activity from, so the click is reported as
            // unhandled.
            if (l() == null) return false;

            Intent searchIntent = new Intent();
            searchIntent.setClass(l(), EntrySearchActivity.class);
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            l().startActivity(searchIntent);

            return true;
        }

        return false;
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager2);
        tabLayout = view.findViewById(R.id.tabs);

        // Setup tab shadow when theme is light.
        final String theme = PrefsHelper.getThemeName(l());
        // The shadow is visible only when the stored theme string equals ThemeMode.LIGHT's name;
        // any other theme hides it.
        final boolean isLightTheme = theme.equals(ThemeMode.LIGHT.name());
        final View shadow = view.findViewById(R.id.tabShadow);
        shadow.setVisibility(isLightTheme ? View.VISIBLE : View.GONE);

        // Reduce drag sensitivity of ViewPager2 inner recyclerView.
        if (AppConfig.isReduceVpDragSensitivity()) {
            // Reads ViewPager2's private field "l" as its RecyclerView and multiplies that
            // RecyclerView's int field "W" by four, so 8 becomes 32. If either field is absent,
            // the exception is swallowed and the pager keeps its stock behaviour.
            try {
                Field recyclerViewField = ViewPager2.class.getDeclaredField("l");
                recyclerViewField.setAccessible(true);
                RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

                Field touchSlopField = RecyclerView.class.getDeclaredField("W");
                touchSlopField.setAccessible(true);
                int touchSlop = (int) touchSlopField.get(recyclerView);
                touchSlopField.set(recyclerView, touchSlop * 4);
            } catch (Exception ignored) {
            }
        }

        // tabListener is added here and removed again in Z.
        tabLayout.b(tabListener);
    }

    @Override
    public void p0() {
        F = true;
        ((MainActivity) x0()).expandAppBar();
    }

    @Override
    public void o0(Bundle outState) {
        outState.putInt("position", position);
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        }
    }

    /**
     * Only a reacts, by forwarding to PrefsHelper.notifyTabEvent; b and c do nothing.
     */
    public final TabLayout.d_2 tabListener = new TabLayout.d_2() {
        @Override
        public void a(TabLayout.g_2 tab) {
            PrefsHelper.requestScrollToTop(l());
        }

        @Override
        public void b(TabLayout.g_2 tab) {
        }

        @Override
        public void c(TabLayout.g_2 tab) {
        }
    };

    /**
     * Lets background tasks check through ref.get() whether the fragment still exists; ref.get()
     * returns null once the fragment has been collected.
     */
    public static class FragmentHolder {
        public final WeakReference<HomeFragment> ref;

        public FragmentHolder(HomeFragment fragment) {
            this.ref = new WeakReference<>(fragment);
        }
    }

    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new HomePrefsListener(this);
}
