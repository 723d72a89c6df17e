/*
 * Shows a tabbed pager screen whose tab content is rebuilt in the background when a stored module
 * JSON version changes. The version from PrefsHelper.getMuvJsonVersion is kept in version, saved
 * under "module_muv_json_version" in o0 and restored in s0. n0 compares it with the current value
 * and calls reloadTabs only when they differ. reloadTabs passes the work to ModulesLoaderRunnable
 * on a one-shot single-thread executor, reaching the fragment through FragmentRef's weak
 * reference. prefListener is registered in Q and unregistered in Z, and tabListener is passed to
 * tabs.b in r0 and removed from tabs.I in Z, so these calls come in pairs.
 */
package app.ui.video.context;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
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
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostRecentActivity;
import com.garlarex.app.ui.activities.wordpress.muv.MuvPostSavedActivity;
import app.share.target.ThemeMode;
import com.garlarex.app.utils.PrefsHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MuvTabsFragment extends Fragment {

  /**
   * Wraps the fragment in a WeakReference, so work queued for another thread does not keep it
   * reachable; readers must check get() for null.
   */
  public static class FragmentRef {

    public final WeakReference<MuvTabsFragment> fragmentRef;

    public FragmentRef(MuvTabsFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }
  }

  /**
   * Pager adapter backed by a plain list: the item count is the list size and f(position) returns
   * that list entry, so position must lie in 0..size-1 or List.get throws
   * IndexOutOfBoundsException.
   */
  public static class TabPagerAdapter extends FragmentStateAdapter {

    public final List<Fragment> fragments;

    public TabPagerAdapter(Fragment fragment) {
      super(fragment);
      fragments = new ArrayList<>();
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

  public ViewPager2 vp_p;
  public TabLayout tabs;

  /**
   * Last module JSON version seen; it stays null until T or s0 sets it, and while it is null n0
   * never reloads.
   */
  public String version;
  public final SharedPreferences.OnSharedPreferenceChangeListener prefListener =
          new MuvPreferenceListener(this);
  public final TabLayout.d_2 tabListener =
          new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
              // Asks PrefsHelper to request a scroll to top; the other two callbacks do nothing.
              PrefsHelper.requestScrollToTop(l());
            }

            @Override
            public void b(TabLayout.g_2 tab) {}

            @Override
            public void c(TabLayout.g_2 tab) {}
          };

  @Override
  public void N(Bundle savedInstanceState) {
    F = true;
    // Tabs are loaded first, then the result of x0() is cast to MainActivity, which throws
    // ClassCastException if it is any other type.
    reloadTabs();
    ((MainActivity) x0()).showInterstitialAd();
  }

  public final void reloadTabs() {
    // The reference is read back at once, so the check below sees this fragment; the weak
    // reference matters only to the queued runnable.
    final FragmentRef ref = new FragmentRef(this);
    try {
      final MuvTabsFragment fragment = ref.fragmentRef.get();
      // Nothing is loaded unless J() is true and l() is non-null.
      if (fragment == null || !fragment.J() || fragment.l() == null) return;

      final ExecutorService exec_l = Executors.newSingleThreadExecutor();
      exec_l.execute(new ModulesLoaderRunnable(ref, fragment));
      // shutdown lets the one queued task finish and then frees the thread, and the executor
      // accepts no more work; any exception here is swallowed and leaves the tabs unchanged.
      exec_l.shutdown();
    } catch (final Exception ignored) {
    }
  }

  @Override
  public void Z() {
    if (tabs != null) {
      // Removes the same listener instance that r0 passed to tabs.b; the null check covers a call
      // made before r0 ran.
      tabs.I.remove(tabListener);
    }
    // Balances the registration made in Q.
    PrefsHelper.unregisterListener(l(), prefListener);
    F = true;
  }

  @Override
  public boolean g0(MenuItem item) {
    if (item.getItemId() == R.id.action_favorite) {
      if (l() == null) return false;
      final Intent intent = new Intent();
      intent.setClass(l(), MuvPostSavedActivity.class);
      // Both menu entries follow the same pattern: l() is null-checked, then the activity starts
      // with animation disabled and the item counts as handled.
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

      // Start a new activity.
      l().startActivity(intent);
      return true;
    } else if (item.getItemId() == R.id.action_recent_watched) {
      if (l() == null) return false;
      final Intent intent = new Intent();
      intent.setClass(l(), MuvPostRecentActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

      // Start a new activity.
      l().startActivity(intent);
      return true;
    } else if (item.getItemId() == R.id.menu_toggle_title) {
      // Stores the inverse of the current checked state, so a checked item writes false; the
      // method still returns false for this item.
      PreferenceManager
              .getDefaultSharedPreferences(y0())
              .edit()
              .putBoolean("is_show_muv_title", !item.isChecked())
              .apply();
    }
    return false;
  }

  @Override
  public void n0() {
    F = true;
    if (version != null) {
      // Check for changes.
      String current = PrefsHelper.getMuvJsonVersion(l());
      // Example: a saved "3" and a current "4" set version to "4" and reload the tabs; equal
      // strings return early without doing any work.
      if (current.equals(version)) return;

      version = current;
      reloadTabs();
    }
  }

  @Override
  public void p0() {
    F = true;
    ((MainActivity) x0()).expandAppBar();
  }

  @Override
  public void r0(View view, Bundle savedInstanceState) {
    vp_p = view.findViewById(R.id.viewPager2);
    tabs = view.findViewById(R.id.tabs);
    final boolean isLightMode =
            PrefsHelper.getThemeName(l()).equals(ThemeMode.LIGHT.name());
    // The shadow is shown only when the theme name equals ThemeMode.LIGHT.name().
    view.findViewById(R.id.tabShadow).setVisibility(isLightMode ? View.VISIBLE : View.GONE);
    // Multiplies the inner RecyclerView's touch slop via reflection.
    if (AppConfig.isReduceVpDragSensitivity()) {
      try {
        Field recyclerViewField = ViewPager2.class.getDeclaredField("l");
        recyclerViewField.setAccessible(true);
        RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(vp_p);

        // If a field is missing or inaccessible, the exception is ignored and the value stays as
        // it was.
        Field touchSlopField = RecyclerView.class.getDeclaredField("W");
        touchSlopField.setAccessible(true);
        int touchSlop = ((Integer) touchSlopField.get(recyclerView)).intValue();
        // The value read is multiplied by four, e.g. 8 becomes 32, so a drag must travel four
        // times as far before the pager takes it.
        touchSlopField.set(recyclerView, touchSlop * 4);
      } catch (Exception ignored) {
      }
    }
    // Runs whether or not the reflection step succeeded.
    tabs.b(tabListener);
  }

  @Override
  public void s0(Bundle s) {
    F = true;
    if (s != null) {
      // Restores the version written by o0; a missing key gives null, which turns off the check in
      // n0.
      version = s.getString("module_muv_json_version");
    }
  }

  @Override
  public void Q(Context context) {
    super.Q(context);
    PrefsHelper.registerListener(context, prefListener);
  }

  @Override
  public void T(Bundle savedInstanceState) {
    super.T(savedInstanceState);
    E0(true);
    // Records the version at creation time, so n0 reloads only on later changes.
    version = PrefsHelper.getMuvJsonVersion(l());
  }

  @Override
  public void W(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.menu_search, menu);
  }

  @Override
  public View X(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
  }

  @Override
  public void k0(Menu menu) {
    MenuItem menuFavorite = menu.findItem(R.id.action_favorite);
    if (menuFavorite != null) menuFavorite.setVisible(true);

    MenuItem menuRefresh = menu.findItem(R.id.menu_refresh);
    if (menuRefresh != null) menuRefresh.setVisible(true);

    MenuItem menuRecentWatched = menu.findItem(R.id.action_recent_watched);
    if (menuRecentWatched != null) menuRecentWatched.setVisible(true);

    MenuItem menuRequest = menu.findItem(R.id.menu_request);
    // Shown only when the contact address is non-empty; TextUtils.isEmpty also treats null as
    // empty.
    if (menuRequest != null) menuRequest.setVisible(!TextUtils.isEmpty(AppConfig.getAppContactEmailMuv()));

    MenuItem menuToggle = menu.findItem(R.id.menu_toggle_title);
    if (menuToggle != null) {
      menuToggle.setChecked(
              (AppConfig.isShowMuvTitle() && PrefsHelper.isShowMuvTitle(y0()))
              || PrefsHelper.isShowMuvTitle(y0())
      );
      menuToggle.setVisible(true);
    }
  }

  @Override
  public void o0(Bundle outState) {
    // Saved so that s0 can restore it and n0 can compare against it after recreation.
    outState.putString("module_muv_json_version", version);
  }
}
