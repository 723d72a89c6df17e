/*
 * Shows a paged, scrolling list of feed entries for the home feed, one category or the bookmarks,
 * with pull-to-refresh and optional native ads. newInstance stores position, cat_id and
 * is_category as arguments, T copies them into fields, X inflates the views and builds
 * listAdapter, and r0 attaches either listAdapter or a MoPubRecyclerAdapter wrapping it. N picks
 * the query from position and isCategory and feeds the resulting paged LiveData into the view
 * model. It also observes both the entries and the refresh work tagged with catId. loadEntries
 * decides when to schedule a refresh and when to refresh ads; k and N are its callers.
 */
package app.ui.entries;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.garlarex.R;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Executor;

import app.config.AppConfig;
import app.data.dao.BookmarkedEntriesFactory;
import app.data.dao.CategoryEntriesFactory;
import app.data.dao.EntryDaoImpl;
import app.data.dao.HomeEntriesFactory;
import app.data.model.FeedEntry;
import app.ui.adapters.EntryListAdapter;
import app.feed.viewmodel.FeedRefreshViewModel;
import app.news.core.util.AppUtils;
import com.garlarex.app.utils.PrefsHelper;

public class EntryListFragment extends Fragment implements SwipeRefreshLayout.h_2, EntryListAdapter.EntryAdapterListener {

    public static final String TAG = EntryListFragment.class.getSimpleName();

    public int position;
    public int catId;
    public boolean isCategory;

    public RecyclerEmptyErrorView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public View emptyView;

    public EntryListAdapter listAdapter;
    public FeedRefreshViewModel viewModel;
    /**
     * A single final instance is kept so that the listener p0 registers is the same object q0
     * unregisters.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new ToolbarPrefsListener(this);

    public RequestParameters adRequestParameters;
    public MoPubRecyclerAdapter adAdapter;


    public static EntryListFragment newInstance(int position, int catId, boolean isCategory) {
        EntryListFragment fragment = new EntryListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("cat_id", catId);
        args.putBoolean("is_category", isCategory);
        fragment.D0(args);
        return fragment;
    }

    public EntryListFragment() {
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_entry_list, container, false);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = rootView.findViewById(R.id.entry_list);
        emptyView = rootView.findViewById(R.id.empty_view);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(AppUtils.getSwipeColorRes(l(), true));
            swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getSwipeColorRes(l(), false));
            swipeRefresh.setOnRefreshListener(this);
        }
        listAdapter = new EntryListAdapter(l(), R.layout.list_item_entry, this);
        return rootView;
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        // Ads need the "show_native_entry_list" flag. Category lists also need
        // "show_natives_entry_list_categories", which is ignored when isCategory is false.
        boolean isNeedShowNativeAd = FirebaseRemoteConfig.getInstance().getBoolean("show_native_entry_list")
                && (!isCategory || FirebaseRemoteConfig.getInstance().getBoolean("show_natives_entry_list_categories"));

        if (isNeedShowNativeAd) {
            Activity activity = l();

            try {
                Set<RequestParameters.NativeAdAsset> assets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                // No location, empty keywords, and only the five assets listed above are
                // requested.
                adRequestParameters = new RequestParameters.Builder().location(null).keywords("").desiredAssets(assets).build();
                // The wrapper interleaves ads around listAdapter, with placement given by
                // MoPubServerPositioning rather than fixed indices.
                adAdapter = new MoPubRecyclerAdapter(activity, listAdapter, new MoPubNativeAdPositioning.MoPubServerPositioning());
                FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                        new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item_facebook)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build());

                GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(
                        new GooglePlayServicesViewBinder.Builder(R.layout.native_ad_list_item_admob)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build());

                MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                        new ViewBinder.Builder(R.layout.native_ad_static_mopub)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .mainImageId(R.id.native_main_image)
                                .iconImageId(R.id.native_icon_image)
                                .callToActionId(R.id.native_cta)
                                .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                                .build());

                // Each renderer binds its own layout and view ids; all three are registered before
                // the wrapper is attached and ads are loaded.
                adAdapter.registerAdRenderer(facebookAdRenderer);
                adAdapter.registerAdRenderer(googlePlayServicesAdRenderer);
                adAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);

                setRecyclerAdapter(adAdapter);

                loadAds(true);
            } catch (Exception ignored) {
                setRecyclerAdapter(listAdapter);
            }
        } else {
            setRecyclerAdapter(listAdapter);
        }
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;
        // Absent keys restore as 0, 0 and false.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            catId = savedInstanceState.getInt("cat_id");
            isCategory = savedInstanceState.getBoolean("is_category");
        }
    }


    @Override
    public void i0() {
        F = true;
        if (null != swipeRefresh) {
            // ListRefreshRunnable is posted on swipeRefresh's animation timing 250 ms later; if
            // the layout has no swipeRefresh view, nothing is posted.
            final int delay = 250;
            swipeRefresh.postOnAnimationDelayed(new ListRefreshRunnable(this), delay);
        }
    }

    @Override
    public void p0() {
        F = true;
        if (l() != null) {
            PrefsHelper.registerListener(l(), preferenceListener);
        }
    }

    @Override
    public void q0() {
        F = true;
        if (l() != null) {
            PrefsHelper.unregisterListener(l(), preferenceListener);
        }
    }

    @Override
    public void k() {
        // A non-first load refreshes ads and always schedules a refresh; see loadEntries.
        final boolean isFirstLoad = false;
        loadEntries(isFirstLoad);
    }

    @Override
    public void N(Bundle savedInstanceState) {
        // position, isCategory and catId are read here, so T or s0 must already have set them.
        F = true;
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(FeedRefreshViewModel.class);

        // position 2 lists the bookmarked entries
        DataSource.Factory<Integer, FeedEntry> factory;
        // All three queries return the same columns, keep one row per url and sort newest first by
        // dateMillis, with id breaking ties. Only the category query takes a parameter, supplied
        // from catId, which matches entries whose feed has that category_id.
        if (2 == position) {
            EntryDaoImpl dao = (EntryDaoImpl) viewModel.repository.database.entryDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, feed_id, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isVisitWebsite FROM entries WHERE isBookmarked = 1 GROUP BY url ORDER BY dateMillis DESC, id",
                    0);
            factory = new BookmarkedEntriesFactory(dao, query);
        } else if (isCategory) {
            EntryDaoImpl dao = (EntryDaoImpl) viewModel.repository.database.entryDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, feed_id, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isVisitWebsite FROM entries WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?) GROUP BY url ORDER BY dateMillis DESC, id",
                    1);
            query.bindLong(1, catId);
            factory = new CategoryEntriesFactory(dao, query);
        } else {
            EntryDaoImpl dao = (EntryDaoImpl) viewModel.repository.database.entryDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, feed_id, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isVisitWebsite FROM entries WHERE isShowInHome = 1 GROUP BY url ORDER BY dateMillis DESC, id",
                    0);
            factory = new HomeEntriesFactory(dao, query);
        }
        PagedList.Config config = new PagedList.Config(20, 20, true, 60, Integer.MAX_VALUE);
        Executor fetchExecutor = viewModel.appExecutors.diskIO;
        LiveData pagedList = new LivePagedListBuilder(factory, config).setFetchExecutor(fetchExecutor).build();
        // the paged list feeds the view model's entries
        androidx.lifecycle.MediatorLiveData entries = viewModel.feedPages;
        entries.addSource(pagedList, (androidx.lifecycle.Observer<PagedList>) entries::postValue);

        viewModel.feedPages.observe(H(), new SearchResultsObserver(this));

        // Work is observed per catId; for example, catId 3 gives the tag "tag_feed_refresh_work3".
        String workTag = "tag_feed_refresh_work" + catId;
        viewModel.workManager.d(workTag).observe(H(), new WorkStatusObserver(this));

        final boolean isFirstLoad = true;
        loadEntries(isFirstLoad);

    }

    /**
     * position may count ad rows, so when adAdapter exists it is first mapped back to
     * listAdapter's numbering. A failed mapping keeps the raw position, and any other failure
     * returns null.
     */
    public final FeedEntry getEntry(int position) {
        FeedEntry entry = null;
        try {
            EntryListAdapter adapter = this.listAdapter;
            try {
                if (adAdapter != null) {
                    position = adAdapter.getOriginalPosition(position);
                }
            } catch (Exception ignored) {
            }
            entry = adapter.d.a(position);
        } catch (Exception ignored) {
        }
        return entry;
    }

    @Override
    public void openEntry(int position) {
        EntryActions.open(this, getEntry(position));
    }

    @Override
    public void showEntryMenu(View anchor, int position) {
        EntryActions.showMenu(this, anchor, getEntry(position));
    }

    public final void loadEntries(final boolean isFirstLoad) {

        // Ads are refreshed before the viewModel check, so this step runs even when viewModel is
        // still null.
        final boolean isForceLoadAds = !isFirstLoad;
        if (isForceLoadAds) {
            loadAds(false);
        }

        if (viewModel == null) return;
        // A first load schedules only for a non-category list whose "is_category_refreshed_" +
        // catId preference is false. Home with catId 1 and that key unset schedules a refresh,
        // while category lists never do here. Later loads always schedule.
        if (isFirstLoad) {
            if (!isCategory && !PreferenceManager.getDefaultSharedPreferences(l())
                    .getBoolean("is_category_refreshed_" + catId, false)) {
                viewModel.scheduleRefresh(catId, isCategory);
            }
        } else {
            viewModel.scheduleRefresh(catId, isCategory);
        }
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);

        // Reads the same keys newInstance writes; a null bundle leaves the fields unchanged.
        if (this.g_4 != null) {
            position = this.g_4.getInt("position");
            catId = this.g_4.getInt("cat_id");
            isCategory = this.g_4.getBoolean("is_category");
        }


    }

    @Override
    public void o0(Bundle state) {
        // These are the three keys s0 reads back.
        state.putInt("position", position);
        state.putInt("cat_id", catId);
        state.putBoolean("is_category", isCategory);
    }

    @Override
    public void Z() {
        // adAdapter is non-null only once r0 has built the ad setup, so plain lists have nothing
        // to destroy.
        if (adAdapter != null) {
            adAdapter.destroy();
        }
        F = true;
    }

    @Override
    public void O(int requestCode, int resultCode, Intent data) {
        // The scroll position is restored only for request code 101 and only when
        // "is_single_entry_detail_layout" is false. For example, catId 4 reads
        // "current_list_position4", defaulting to 0.
        if (requestCode == 101
                && !FirebaseRemoteConfig.getInstance().getBoolean("is_single_entry_detail_layout")) {
            int startPosition = PreferenceManager.getDefaultSharedPreferences(l())
                    .getInt("current_list_position" + catId, 0);
            try {
                if (adAdapter != null) {
                    // With ads present, getAdjustedPosition converts the stored index into the
                    // wrapper's numbering; a failure keeps it unchanged.
                    startPosition = adAdapter.getAdjustedPosition(startPosition);
                }

            } catch (Exception ignored) {
            }
            if (recyclerView != null) {
                recyclerView.k0(startPosition);
            }
            // After the reset, the next return reads 0 unless a new position is stored first.
            PrefsHelper.setCurrentListPosition(l(), catId, 0);
        }
    }

    public final void setRecyclerAdapter(RecyclerView.e_2 adapter) {
        // Needs recyclerView from X. Each call installs a new LinearLayoutManager and sets the
        // empty view after the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(l()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * isInitLoad true does a first loadAds and false calls refreshAds; the request parameters are
     * passed when they were built. With no adAdapter nothing happens, and any exception is
     * dropped.
     */
    public final void loadAds(boolean isInitLoad) {
        try {
            if (adAdapter != null) {
                String moPubNativeId = AppConfig.getMopubNativeIdEntryList();
                if (isInitLoad) {
                    if (adRequestParameters != null) {
                        adAdapter.loadAds(moPubNativeId, adRequestParameters);
                    } else {
                        adAdapter.loadAds(moPubNativeId);
                    }
                } else {
                    if (adRequestParameters != null) {
                        adAdapter.refreshAds(moPubNativeId, adRequestParameters);
                    } else {
                        adAdapter.refreshAds(moPubNativeId);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
