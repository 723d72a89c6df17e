/*
 * Robolectric tests of the wp post screens. Most screens are opened from the intent that post
 * routing builds for a post bundle, as a post notification would. opening saves the video module
 * host as the site, fetches the post through the API client and turns it into a bundle with
 * NotificationWorker.createPostBundle; PostScreens.intentFor then picks the screen, and start
 * builds it. Helpers read the related-posts panel and tap its rows, returning the activity
 * started. Tests check which screen each kind of post opens, the premium gate, load more, the ad
 * flags, and that a new screen keeps its own related posts.
 */
package app.ui.postdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import app.news.core.ui.deeplink.PostScreens;
import app.wordpress.api.PostApiClient;
import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.TestApp;
import com.garlarex.app.service.NotificationWorker;
import com.garlarex.app.ui.activities.DeepLinkActivity;
import com.garlarex.app.ui.activities.wordpress.PostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.WpPostDetailActivity;
import com.garlarex.app.ui.activities.wordpress.WpPostIFrameActivity;
import com.garlarex.app.ui.activities.wordpress.YoutubeWpIFrameActivity;
import com.garlarex.app.utils.PrefsHelper;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The wp post screens, opened as a post notification opens them, with the related posts of the post's site. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class WpPostScreensTest {
    /**
     * Ad flags that the banner test turns on together; all of them are cleared after every test.
     */
    static final String[] FLAGS = {"show_banner_rectangle_wp_post_detail", "show_native_wp_post_detail",
            "show_banner_wp_post_detail", "show_interstitial_wp_post_detail"};

    /**
     * Opens a post of the video site as a notification of it does: the site saved as wp_api_base_url, the
     * bundle NotificationWorker builds from the site's post, the screen the post routing picks.
     */
    static Activity open(int postId) throws Exception {
        return start(opening(postId));
    }

    static Intent opening(int postId) throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Saves the video module host as the site, then nulls the API client's instance so
        // getService is not served by a client made before the host changed.
        PrefsHelper.saveModuleHost(app, PrefsHelper.getVideoModuleHost(app));
        PostApiClient.instance = null;
        // The worker is built only to call createPostBundle, with a random id, empty input and no
        // tags; the post is fetched synchronously with execute.
        Bundle post = new NotificationWorker(app, new WorkerParameters(UUID.randomUUID(), new Data.Builder().build(),
                Collections.emptySet())).createPostBundle(PostApiClient.getService(app).getPostById(postId).execute());
        return PostScreens.intentFor(app, post);
    }

    static Activity start(Intent intent) throws Exception {
        // Builds whichever activity class the intent's component names, so the caller gets the
        // screen the routing chose, then lets pending work settle.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        TestApp.settle();
        return activity;
    }

    /** The related panel's post ids once it shows count rows. */
    static List<Integer> related(VideoPostDetailFragment panel, int count) {
        // Takes the adapter from either panel type; any other VideoPostDetailFragment subclass
        // fails the cast.
        app.ui.adapter.wordpress.PostAdapter adapter = panel instanceof WpPostFragment
                ? ((WpPostFragment) panel).postAdapter : ((YoutubeWpFragment) panel).postAdapter;
        // The wait's result is not asserted, so a panel with a different row count returns its
        // current ids and fails in the caller's comparison.
        TestApp.waitFor(() -> adapter != null && adapter.getItemCount() == count);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.differ.a(i).postId);
        }
        return ids;
    }

    static WpPostFragment panel(Activity activity) {
        // Looks up only the WpPostFragment tag, which serves the player and the iframe screen
        // alike.
        return (WpPostFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("wp_post_detail_fragment");
    }

    /**
     * Scrolls first so the row has a view to click. Returns the next started activity, or null
     * when the tap started none, as with the current post or a gated premium post.
     */
    static Intent tap(Activity activity, VideoPostDetailFragment panel, int row) {
        panel.relatedList.scrollToPosition(row);
        panel.relatedList.getLayoutManager().findViewByPosition(row).performClick();
        TestApp.settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Every test starts pointed at the test server.
     */
    @Before
    public void pointAtServer() {
        TestApp.pointAtServer();
    }

    @After
    public void reset() {
        for (String key : FLAGS) {
            FirebaseRemoteConfig.setServerValue(key, null);
        }
        // The MoPub switch is not in FLAGS, so it is cleared here on its own.
        FirebaseRemoteConfig.setServerValue("show_mopub_banner_rectangle_wp_post_detail", null);
    }

    @Test
    public void aNonVideoPostShowsItsTitleDateAndContentAndShares() throws Exception {
        PostDetailActivity activity = (PostDetailActivity) open(104);
        PostDetailFragment post = (PostDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("frag_post_detail");
        assertEquals("Paper Lanterns", ((TextView) post.getView().findViewById(R.id.post_title)).getText().toString());
        assertTrue(((TextView) post.getView().findViewById(R.id.post_date)).getText().toString().contains("2024"));
        // The web view is loaded with data that contains the post content.
        assertTrue(shadowOf(post.webView).getLastLoadDataWithBaseURL().data.contains(post.postContent));

        activity.findViewById(R.id.share_whatsapp).performClick();
        TestApp.settle();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The WhatsApp share text starts with the title followed by a newline.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Paper Lanterns\n"));
        activity.findViewById(R.id.social_more).performClick();
        TestApp.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("share_sheet"));
    }

    @Test
    public void thePlayerListsPostsOfTheSameTagsLoadsMoreAndOpensEachByItsKind() throws Exception {
        WpPostDetailActivity player = (WpPostDetailActivity) open(101);
        WpPostFragment panel = panel(player);
        // Related posts of 101 by its tags, in the order 107, 106, 103, 102.
        assertEquals(List.of(107, 106, 103, 102), related(panel, 4));
        List<WorkInfo.State> more = new ArrayList<>();
        // Records the state of the first load-more work on every change, or null while none is
        // queued.
        WorkManager.getInstance(player).getWorkInfosByTagLiveData("related_wp_post_load_more_work")
                .observeForever(infos -> more.add(infos.isEmpty() ? null : infos.get(0).getState()));
        panel.loadMoreButton.performClick();
        // Load more fails here, re-enables its button and leaves the four rows unchanged.
        assertTrue(TestApp.waitFor(() -> more.contains(WorkInfo.State.FAILED) && panel.loadMoreButton.isEnabled()));
        assertEquals(List.of(107, 106, 103, 102), related(panel, 4));

        // Row 1 (106) opens the YouTube iframe screen and row 2 (103) the iframe screen. Row 0
        // (107) starts nothing; the player reloads in place, so its extras and panel show post
        // 107.
        assertEquals(YoutubeWpIFrameActivity.class.getName(), tap(player, panel, 1).getComponent().getClassName());
        assertEquals(WpPostIFrameActivity.class.getName(), tap(player, panel, 2).getComponent().getClassName());
        assertNull(tap(player, panel, 0));
        assertEquals(107, player.extras.getInt("post_id"));
        assertEquals(107, panel(player).postId);
    }

    @Test
    public void aPostOpenedFromARelatedRowKeepsItsOwnRelatedPostsWhenTheOldScreenIsDestroyed() throws Exception {
        // Keeps the controller so the first screen can be destroyed later while the screen opened
        // from it stays alive.
        ActivityController<WpPostDetailActivity> old = Robolectric.buildActivity(WpPostDetailActivity.class, opening(101)).setup();
        TestApp.settle();
        WpPostFragment panel = panel(old.get());
        assertEquals(List.of(107, 106, 103, 102), related(panel, 4));
        // Night Harbor Trailer (106, tagged 11) opens the YouTube screen; 103 and 101 share its tag
        YoutubeWpIFrameActivity youtube = (YoutubeWpIFrameActivity) start(tap(old.get(), panel, 1));
        YoutubeWpFragment yt = (YoutubeWpFragment) youtube.getSupportFragmentManager().findFragmentByTag("youtube_wp_post_iframe_fragment");
        assertEquals(List.of(103, 101), related(yt, 2));
        // Destroying the old screen must not replace the YouTube panel's related rows.
        old.pause().stop().destroy();
        TestApp.settle();
        assertEquals(List.of(103, 101), related(yt, 2));
    }

    @Test
    public void theIframeScreenOpensAVideoInThePlayerAndAnArticleInThePostScreen() throws Exception {
        WpPostIFrameActivity iframe = (WpPostIFrameActivity) open(103);
        // From 103, row 1 is an article that opens PostDetailActivity, and row 2 is a video that
        // opens the player.
        assertEquals(List.of(106, 104, 101), related(panel(iframe), 3));
        assertEquals(PostDetailActivity.class.getName(), tap(iframe, panel(iframe), 1).getComponent().getClassName());
        assertEquals(WpPostDetailActivity.class.getName(), tap(iframe, panel(iframe), 2).getComponent().getClassName());
    }

    @Test
    public void theYoutubeScreenOpensAVideoInThePlayerWithoutAPremiumCheck() throws Exception {
        YoutubeWpIFrameActivity youtube = (YoutubeWpIFrameActivity) open(102);
        YoutubeWpFragment yt = (YoutubeWpFragment) youtube.getSupportFragmentManager().findFragmentByTag("youtube_wp_post_iframe_fragment");
        assertEquals(List.of(107, 101), related(yt, 2));
        // Row 0, post 107, starts the player directly.
        assertEquals(WpPostDetailActivity.class.getName(), tap(youtube, yt, 0).getComponent().getClassName());
    }

    @Test
    public void aPremiumPostIsGatedAndThePostSheetShowsTheImdbRating() throws Exception {
        WpPostDetailActivity player = (WpPostDetailActivity) open(107);
        WpPostFragment panel = panel(player);
        assertEquals(List.of(105, 102, 101), related(panel, 3));
        // Row 0 is post 105, which is premium: no activity starts, the player keeps post 107, and
        // the premium dialog with its rewarded-ad button is shown.
        assertNull(tap(player, panel, 0));
        assertEquals(107, player.extras.getInt("post_id"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchVideoAd));

        panel.relatedList.scrollToPosition(2);
        // A long press on row 2 opens the post sheet, whose rating arrives later and is polled
        // for.
        panel.relatedList.getLayoutManager().findViewByPosition(2).performLongClick();
        TestApp.settle();
        TextView rating = ShadowDialog.getLatestDialog().findViewById(R.id.rating);
        assertTrue(TestApp.waitFor(() -> rating.getText().toString().contains("7.4")));
    }

    @Test
    public void bannersNativeAdsAndInterstitialsShowWhenTheirFlagsAreOn() throws Exception {
        for (String key : FLAGS) {
            FirebaseRemoteConfig.setServerValue(key, "true");
        }
        // Opened from a list in the app (not a notification, which sends the user home afterwards).
        WpPostDetailActivity player = (WpPostDetailActivity) start(opening(101).putExtra("is_go_home", false));
        WpPostFragment panel = panel(player);
        // With every flag on, the player has its banner, the panel has its AdMob banner, and the
        // related list is backed by recyclerAdapter.
        assertNotNull(player.adMobBanner);
        assertNotNull(panel.adMobBannerView);
        assertTrue(panel.relatedList.getAdapter() == panel.recyclerAdapter);
        // A loading dialog exists but is no longer showing, both on the player and on the iframe
        // screen opened from row 2.
        assertTrue(player.loadingDialog != null && !player.loadingDialog.isShowing());
        related(panel, 4);
        WpPostIFrameActivity iframe = (WpPostIFrameActivity) start(tap(player, panel, 2));
        assertTrue(iframe.loadingDialog != null && !iframe.loadingDialog.isShowing());
    }

    @Test
    public void theRectangleBannerShowsWithAdMobAndWithMoPub() {
        FirebaseRemoteConfig.setServerValue("show_banner_rectangle_wp_post_detail", "true");
        // Runs the same flow once per ad network, switching the MoPub flag between the two passes.
        for (Class<?> network : List.of(AdView.class, MoPubView.class)) {
            FirebaseRemoteConfig.setServerValue("show_mopub_banner_rectangle_wp_post_detail", String.valueOf(network == MoPubView.class));
            Activity link = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse(TestApp.serverUrl() + "video/not-a-page/&xpId=101"))).setup().get();
            assertTrue(TestApp.waitFor(link::isFinishing));
            Activity player = TestApp.follow(link);
            // The first child of the rectangle banner layout must be the current network's view
            // type, and its container must be visible.
            assertTrue(network.isInstance(player.<ViewGroup>findViewById(R.id.bannerLayoutRectangle).getChildAt(0)));
            assertEquals(View.VISIBLE, player.findViewById(R.id.bannerRectLayoutContainer).getVisibility());
        }
    }
}
