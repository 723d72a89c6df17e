/*
 * Fragment with tabs over a ViewPager2 and a menu that opens the saved and recently watched video
 * screens or a legal docs dialog. It keeps the video JSON version read from preferences. onResume
 * compares that value with the current one and calls refreshFeed when it has changed. refreshFeed
 * runs ModuleFetchTask on a one-off executor that reaches the fragment through a weak reference.
 * On activity creation it enqueues a unique YoutubeKindDetailWorker, but only while a preference
 * flag is still unset.
 */
package app.ui.video.context2;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;
import com.garlarex.R;
import com.garlarex.app.service.youtube.YoutubeKindDetailWorker;
import com.garlarex.app.ui.activities.MainActivity;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostRecentActivity;
import com.garlarex.app.ui.activities.wordpress.video.VideoPostSavedActivity;

import app.config.AppConfig;
import app.share.ui.LegalDocsDialog;
import app.share.target.ThemeMode;
import com.garlarex.app.utils.PrefsHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoTabsFragment extends Fragment {

    /**
     * When this is null, onResume skips the version check. onCreate sets it, and saved state can
     * overwrite it.
     */
    public String lastVersion;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    /**
     * Registered in onAttach and unregistered in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefListener =
            new ModulePrefsListener(this);

    /**
     * Method a asks PrefsHelper for a scroll to top; b and c do nothing. The listener is added in
     * onViewCreated and removed in onDestroyView.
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

    public final void refreshFeed() {
        // The weak reference lets the background task end without keeping a destroyed fragment
        // alive.
        FragmentRef ref = new FragmentRef(this);
        try {
            VideoTabsFragment fragment = ref.fragment.get();
            // Skips the fetch when the fragment is gone, J() fails or l() is null. Setup errors
            // are swallowed.
            if (fragment != null && fragment.J() && fragment.l() != null) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new ModuleFetchTask(ref, fragment));
                executor.shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    public static class FragmentRef {
        public final WeakReference<VideoTabsFragment> fragment;

        public FragmentRef(@NonNull VideoTabsFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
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

        item = menu.findItem(R.id.menu_send);
        if (item != null) {
            item.setVisible(!TextUtils.isEmpty(AppConfig.getAppContactEmail()));
        }
    }

    public static class TabsAdapter extends FragmentStateAdapter {

        /**
         * Starts empty, so the pager shows no pages until fragments are added.
         */
        public final List<Fragment> fragments = new ArrayList<>();

        public TabsAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance, so position must be below fragments.size().
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E0(true);

        // The starting version that onResume compares against.
        lastVersion = PrefsHelper.getVideoJsonVersion(l());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            // Returns false without a context so the menu event is not consumed.
            if (l() == null) {
                return false;
            }

            Intent intent = new Intent();
            intent.setClass(l(), VideoPostSavedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            l().startActivity(intent);

            return true;
        } else if (item.getItemId() == R.id.action_recent_watched) {
            if (l() == null) {
                return false;
            }

            Intent intent = new Intent();
            intent.setClass(l(), VideoPostRecentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            l().startActivity(intent);

            return true;
        } else if (item.getItemId() == R.id.menu_youtube_terms) {
            LegalDocsDialog docsDialog = LegalDocsDialog.newInstance(false);
            docsDialog.U0(n(), "legalDocsFragment");
            return true;
        }

        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        F = true;

        // The flag is written before the work is enqueued, so the worker is requested only once
        // even if enqueueing fails.
        if (!PreferenceManager.getDefaultSharedPreferences(l()).getBoolean("is_youtube_kinds_updated", false)) {
            PreferenceManager.getDefaultSharedPreferences(l()).edit().putBoolean("is_youtube_kinds_updated", true).apply();

            // Enqueue a unique one-time worker with empty input data
            FragmentActivity activity = l();
            HashMap<String, Object> values = new HashMap<>();
            // The worker gets empty input data.
            Data data = new Data(values);
            Data.toByteArrayInternal(data);
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(YoutubeKindDetailWorker.class);
            builder.setInputData(data);
            OneTimeWorkRequest request = builder.build();
            // KEEP leaves any existing "kind_update_work" in place instead of replacing it.
            WorkManager.getInstance(activity).beginUniqueWork("kind_update_work", ExistingWorkPolicy.KEEP, request).enqueue();
        }

        refreshFeed();

        ((MainActivity) x0()).showInterstitialAd();
    }

    @Override
    public void onStart() {
        F = true;

        ((MainActivity) x0()).expandAppBar();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        PrefsHelper.registerListener(context, prefListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // onViewStateRestored reads this back, so an update found before recreation is not fetched
        // twice.
        outState.putString("module_video_json_version", lastVersion);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        F = true;

        if (savedInstanceState != null) {
            lastVersion = savedInstanceState.getString("module_video_json_version");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPager2);
        tabLayout = view.findViewById(R.id.tabs);

        // Every theme other than LIGHT counts as dark, and the tab shadow is hidden in dark
        // themes.
        boolean isDark = !PrefsHelper.getThemeName(l()).equals(ThemeMode.LIGHT.name());
        view.findViewById(R.id.tabShadow).setVisibility(isDark ? View.GONE : View.VISIBLE);

        if (AppConfig.isReduceVpDragSensitivity()) {
            // Reads ViewPager2's field "l" as a RecyclerView and multiplies that view's field "W"
            // by 4, so a value of 16 becomes 64. A missing field or a type mismatch is swallowed
            // and leaves the pager as it was.
            try {
                // Fetch the RecyclerView inside the ViewPager2
                Field recyclerViewField = ViewPager2.class.getDeclaredField("l");
                recyclerViewField.setAccessible(true);
                RecyclerView rv = (RecyclerView) recyclerViewField.get(viewPager);

                // Multiply the RecyclerView's field "W" by 4
                Field touchSlopField = RecyclerView.class.getDeclaredField("W");
                touchSlopField.setAccessible(true);
                int currentSlop = (int) touchSlopField.get(rv);
                touchSlopField.set(rv, currentSlop * 4);
            } catch (Exception ignored) {
            }
        }

        // Adds tabListener, which onDestroyView takes off again.
        tabLayout.b(tabListener);
    }

    @Override
    public void onDestroyView() {
        TabLayout layout = tabLayout;
        if (layout != null) {
            layout.I.remove(tabListener);
        }

        // Unregister the preferences listener
        PrefsHelper.unregisterListener(l(), prefListener);

        F = true;
    }

    @Override
    public void onResume() {
        F = true;

        // For example, a stored "3" against a current "4" updates lastVersion to "4" and refreshes
        // once. Equal versions change nothing.
        if (lastVersion != null) {
            String version = PrefsHelper.getVideoJsonVersion(l());
            if (!version.equals(lastVersion)) {
                lastVersion = version;

                refreshFeed();
            }
        }
    }
}
