/*
 * Runnable, posted to the UI thread by ModuleFetchTask, that builds the video tabs from a category
 * list. Each video_wordpress category becomes a VideoListFragment and each video_youtube one a
 * YoutubeVideoFragment in a fresh TabsAdapter, while a title per category goes into a parallel
 * list. The adapter is set on the view pager, titles are bound through TabTitleConfigurator, and
 * strip visibility is set last. Any exception silently abandons the build.
 */
package app.ui.video.context2;

import android.os.Bundle;
import android.text.TextUtils;

import app.common.core.database.entity.VideoCategory;
import app.share.ui.DummyFragment;
import app.news.core.ui.screen.youtube.YoutubeVideoFragment;

import com.garlarex.R;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class TabsBuildTask implements Runnable {
    public final VideoTabsFragment.FragmentRef ref;
    public final List categories;

    @Override
    public final void run() {
        List list;
        VideoTabsFragment.FragmentRef weakRef = this.ref;
        List list2 = this.categories;
        Objects.requireNonNull(weakRef);
        try {
            VideoTabsFragment tabsFragment = (VideoTabsFragment) weakRef.fragment.get();
            if (tabsFragment != null && tabsFragment.J() && tabsFragment.l() != null) {
                List arrayList = new ArrayList();
                VideoTabsFragment.TabsAdapter adapter = new VideoTabsFragment.TabsAdapter(tabsFragment);
                YoutubeVideoFragment fragment = null;
                if (!(list2 == null || list2.isEmpty())) {
                    Iterator it = list2.iterator();
                    while (it.hasNext()) {
                        VideoCategory videoCategory = (VideoCategory) it.next();
                        // Categories of any other type add no fragment yet still reach the title
                        // step below; a null type would throw and abandon the build.
                        if (videoCategory.subModuleId.equals("video_wordpress")) {
                            Bundle bundle = new Bundle();
                            // Wordpress pages take the module id, source id and excluded category
                            // ids under module_id, cat_id and cat_id_exclude.
                            bundle.putInt("module_id", videoCategory.id);
                            bundle.putString("cat_id", videoCategory.uniqueId);
                            bundle.putString("cat_id_exclude", videoCategory.exclude);
                            VideoListFragment videoListFragment = new VideoListFragment();
                            videoListFragment.D0(bundle);
                            adapter.fragments.add(videoListFragment);
                        } else if (videoCategory.subModuleId.equals("video_youtube")) {
                            int id = videoCategory.id;
                            String sourceId = videoCategory.uniqueId;
                            int isChannel = videoCategory.isChannel;
                            // fragment ends up holding the last YouTube page made and is later
                            // read only as a non-null marker.
                            fragment = new YoutubeVideoFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("kind_id", id);
                            bundle.putString("unique_id", sourceId);
                            bundle.putInt("is_channel", isChannel);
                            fragment.D0(bundle);
                            adapter.fragments.add(fragment);
                        }
                        // Null or empty titles become "", and a title equal to For You, ignoring
                        // case, is replaced by E(R.string.title_for_you).
                        String str = videoCategory.title;
                        if (TextUtils.isEmpty(str)) {
                            list = arrayList;
                            str = "";
                        } else {
                            list = arrayList;
                            if (str.equalsIgnoreCase("For You")) {
                                str = tabsFragment.E(R.string.title_for_you);
                            }
                        }
                        list.add(str);
                        arrayList = list;
                    }
                }
                List<String> list3 = arrayList;
                // Fall back to a placeholder page when no category produced a tab
                if (adapter.getItemCount() == 0) {
                    // The placeholder gets an empty title so the title list has an entry for its
                    // tab.
                    DummyFragment dummyFragment = new DummyFragment();
                    adapter.fragments.add(dummyFragment);
                    list3.add("");
                }
                tabsFragment.viewPager.setAdapter(adapter);
                if (!list3.isEmpty()) {
                    new TabLayoutMediator(tabsFragment.tabLayout, tabsFragment.viewPager, new TabTitleConfigurator(list3)).attach();
                }
                // The strip shows with two or more tabs, or when any YouTube page exists even as
                // the only tab; a single wordpress tab or the placeholder alone hides it.
                if (tabsFragment.tabLayout.getTabCount() > 1 || fragment != null) {
                    tabsFragment.tabLayout.setVisibility(0);
                } else {
                    tabsFragment.tabLayout.setVisibility(8);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public TabsBuildTask(VideoTabsFragment.FragmentRef weakRef, List list) {
        this.ref = weakRef;
        this.categories = list;
    }
}
