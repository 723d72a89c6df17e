/*
 * Runs the main screen the way a user reaches it. Each test starts StartActivity with a launcher
 * or go-home intent, follows it to MainActivity, and works the drawer, toolbar, back key and
 * dialogs through view clicks on the Robolectric main looper. Preferences and Remote Config server
 * values are the inputs. Results are read back from preferences, the fragment manager, shadow
 * dialogs and the intents the activity starts. The helpers idle the main looper after acting so
 * posted work has run before any assertion.
 */
package com.garlarex.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.garlarex.R;
import com.garlarex.app.StartActivity;
import com.garlarex.app.TestApp;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's jobs as a user runs them from the launcher, and the app rater's and update dialog's rules. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every Remote Config key a test here sets; resetServerValues clears each one after every
     * test. A key set in a test but missing from this list would carry over into the next test.
     */
    private static final String[] FLAGS = {"app_contact_email", "app_new_update_dialog_json", "app_rater_days_until_prompt",
            "app_rater_launches_until_prompt", "show_banner_main_activity", "show_banner_ads_main_activity_top",
            "show_facebook_banner_ad_main_activity_top", "show_interstitial_main_activity"};

    @After
    public void resetServerValues() {
        for (String key : FLAGS) {
            FirebaseRemoteConfig.setServerValue(key, null);
        }
    }

    private static MainActivity launch() {
        // A launcher intent, as tapping the app icon sends.
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static MainActivity start(Intent intent) {
        // Re-pointed on every start so each launch within a test talks to the local server.
        TestApp.pointAtServer();
        // follow returns the activity StartActivity went on to; the cast fails if it routed
        // anywhere but MainActivity.
        return (MainActivity) TestApp.follow(Robolectric.buildActivity(StartActivity.class, intent).setup().get());
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Clicks the shown text's nearest clickable view (a drawer row, a preference row); false if none shows it. */
    private static boolean click(View view, String text) {
        // contentEquals compares the text only, so styled titles match too. isShown skips copies
        // of the text that are not on screen.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View target = view;
            // Climbs from the text to its first clickable ancestor, the row whose listener handles
            // the tap. If none is clickable, the root is clicked.
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            // Idling runs what the click posted, such as fragment transactions or the drawer
            // closing, before the caller looks.
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        // Depth-first in child order: the first shown TextView that matches wins, and the search
        // stops there.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the drawer with the toolbar's toggle, the navigation button. */
    private static void openDrawer(MainActivity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // An ImageButton is clicked only while the drawer is closed, so once the toggle has
            // opened it, no later child closes it again.
            if (toolbar.getChildAt(i) instanceof ImageButton && !activity.<DrawerLayout>findViewById(R.id.drawer_layout).isDrawerOpen(Gravity.START)) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Taps the drawer item; false if the drawer doesn't show it. */
    private static boolean tapDrawerItem(MainActivity activity, int titleRes) {
        openDrawer(activity);
        // False means the item's title is not among the drawer's shown views, which the tests use
        // to check that an item is hidden.
        return click(activity.findViewById(R.id.nav_view), activity.getString(titleRes));
    }

    /** Remembers the last activity created (the theme test's recreated screen). */
    private static final class LastCreated implements Application.ActivityLifecycleCallbacks {
        /**
         * Overwritten on every creation, so after a recreate it holds the new instance, not the
         * one launched.
         */
        Activity last;

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            last = activity;
        }

        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    /** The drawer item's fragment, checked to be the one shown in content_frame. */
    private static Fragment shown(MainActivity activity, int itemId) {
        // Idles first so a pending fragment transaction has committed before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Drawer fragments are found by the tag "frag" plus the menu item id.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("frag" + itemId);
        // Fails unless the fragment's view sits directly in content_frame, meaning it is the one
        // on screen.
        assertEquals(activity.findViewById(R.id.content_frame), fragment.getView().getParent());
        return fragment;
    }

    @Test
    public void launcherOpensTheMainScreenWithTheSavedDrawerItemAndAToolbarTapScrollsToTop() {
        MainActivity activity = launch();
        assertEquals("Garlarex", activity.getActionBar().getTitle());
        activity.findViewById(R.id.toolbar).performClick();
        // A toolbar tap records a value under toolbar_clicked; only its presence is checked.
        assertFalse(prefs().getString("toolbar_clicked", "").isEmpty());
        assertNotNull(((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.headerBgImage)).getDrawable());
        // Home's fragment receives position 1.
        assertEquals(1, shown(activity, R.id.nav_home).getArguments().getInt("position"));

        // The saved navigation_selected_item decides which item the next launch shows; bookmarks
        // gets position 2.
        prefs().edit().putInt("navigation_selected_item", R.id.nav_bookmarks).commit();
        activity = launch();
        assertEquals(2, shown(activity, R.id.nav_bookmarks).getArguments().getInt("position"));
    }

    @Test
    public void drawerContentItemsShowTheirFragmentsAndTheModulesOnlyWhenSwitchedOn() {
        MainActivity activity = launch();
        assertTrue(tapDrawerItem(activity, R.string.nav_drawer_bookmarks));
        assertEquals(2, shown(activity, R.id.nav_bookmarks).getArguments().getInt("position"));
        assertEquals("Bookmarks", activity.getActionBar().getTitle());
        // The video item stays hidden until enable_video_module is on, so the tap finds nothing.
        assertFalse(tapDrawerItem(activity, R.string.title_video));
        // Closes the drawer that the failed tap left open.
        activity.onBackPressed();

        // No relaunch follows: the same activity shows all three module items once their switches
        // are on.
        prefs().edit().putBoolean("enable_video_module", true).putBoolean("enable_mub_module", true)
                .putBoolean("enable_muv_module", true).commit();
        assertTrue(tapDrawerItem(activity, R.string.title_video));
        assertTrue(shown(activity, R.id.nav_video) instanceof app.ui.video.context2.VideoTabsFragment);
        assertTrue(tapDrawerItem(activity, R.string.title_mub));
        assertTrue(shown(activity, R.id.nav_mub) instanceof com.main.app.ui.screens.postdetail.parts.MubPostTabsFragment);
        assertTrue(tapDrawerItem(activity, R.string.title_muv));
        assertTrue(shown(activity, R.id.nav_muv) instanceof app.ui.video.context.MuvTabsFragment);
        assertTrue(tapDrawerItem(activity, R.string.nav_drawer_all_items));
        // All items returns to home, with home's position and title.
        assertEquals(1, shown(activity, R.id.nav_home).getArguments().getInt("position"));
        assertEquals("Garlarex", activity.getActionBar().getTitle());
    }

    /** The tab titles in the strip under view. */
    private static List<String> tabTitles(View view, boolean inTabs) {
        // Collects the text of each TextView inside a TabLayout, depth-first. inTabs turns true
        // once the walk enters a TabLayout, so text outside the tab strip is left out.
        List<String> titles = new ArrayList<>();
        if (inTabs && view instanceof TextView) {
            titles.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            titles.addAll(tabTitles(((ViewGroup) view).getChildAt(i), inTabs || view instanceof TabLayout));
        }
        return titles;
    }

    @Test
    public void videoMubAndMuvTabsShowTheTitlesOfTheServersModuleConfig() {
        prefs().edit().putBoolean("enable_video_module", true).putBoolean("enable_mub_module", true)
                .putBoolean("enable_muv_module", true).commit();
        MainActivity activity = launch();
        assertTrue(tapDrawerItem(activity, R.string.title_video));
        View video = shown(activity, R.id.nav_video).getView();
        // The titles come from the module config the server sends, so the test polls until they
        // arrive. equals also checks their order and that no other tab shows.
        assertTrue(TestApp.waitFor(() -> tabTitles(video, false).equals(List.of("Everything", "Features", "Series",
                "Harbor Films", "Kitchen Lab", "Behind the Scenes"))));
        assertTrue(tapDrawerItem(activity, R.string.title_mub));
        View mub = shown(activity, R.id.nav_mub).getView();
        assertTrue(TestApp.waitFor(() -> tabTitles(mub, false).equals(List.of("Concerts", "Lectures"))));
        assertTrue(tapDrawerItem(activity, R.string.title_muv));
        View muv = shown(activity, R.id.nav_muv).getView();
        assertTrue(TestApp.waitFor(() -> tabTitles(muv, false).equals(List.of("Laughs", "Tears"))));
    }

    @Test
    public void themeItemRecreatesTheScreenInTheChosenTheme() {
        MainActivity activity = launch();
        LastCreated created = new LastCreated();
        // Registered before the theme tap so the recreated MainActivity is captured.
        activity.getApplication().registerActivityLifecycleCallbacks(created);
        tapDrawerItem(activity, R.string.nav_drawer_theme);
        // Item 1 of the theme list stores DARK in theme_mode.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestApp.settle();
        assertEquals("DARK", prefs().getString("theme_mode", ""));
        TypedValue light = new TypedValue();
        assertTrue(created.last instanceof MainActivity);
        // isLightTheme resolves to 0 in a dark theme, so the recreated screen really uses the
        // chosen theme.
        created.last.getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
    }

    @Test
    public void rateShareFeedbackAndPrivacyItemsOpenWhatTheySay() {
        MainActivity activity = launch();
        tapDrawerItem(activity, R.string.nav_drawer_privacy);
        assertEquals("Privacy policy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Feedback stays hidden while no app_contact_email is set.
        assertFalse(tapDrawerItem(activity, R.string.nav_drawer_feedback));
        tapDrawerItem(activity, R.string.apprater_rate_this_app);
        // Rating opens the store page for the app's package.
        assertEquals("market://details?id=com.garlarex", shadowOf(activity).getNextStartedActivity().getDataString());
        tapDrawerItem(activity, R.string.nav_drawer_share_app);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Set before a fresh launch, which then shows the feedback item.
        FirebaseRemoteConfig.setServerValue("app_contact_email", "team@example.com");
        activity = launch();
        assertTrue(tapDrawerItem(activity, R.string.nav_drawer_feedback));
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:team@example.com", email.getDataString());
        // The subject joins the app name and package with an em dash.
        assertEquals("Feedback \u2014 Garlarex (com.garlarex)", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void settingsItemOpensTheSettingsWhoseModuleSwitchShowsTheModule() {
        MainActivity activity = launch();
        tapDrawerItem(activity, R.string.nav_drawer_settings);
        // follow returns the activity the settings item started.
        Activity settings = TestApp.follow(activity);
        assertTrue(settings instanceof SettingsActivity);
        // Clicking the row titled like the mub module toggles its switch preference on.
        assertTrue(click(settings.getWindow().getDecorView(), settings.getString(R.string.title_mub)));
        assertTrue(prefs().getBoolean("enable_mub_module", false));
        // Back on the main screen, the mub item now shows without a relaunch.
        assertTrue(tapDrawerItem(activity, R.string.title_mub));
    }

    @Test
    public void backClosesTheDrawerThenReturnsHomeThenExitsOnASecondPressWithinThreeSeconds() {
        MainActivity activity = launch();
        tapDrawerItem(activity, R.string.nav_drawer_bookmarks);
        openDrawer(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The first press only closes the drawer.
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The second press, away from home, switches to home instead of leaving.
        activity.onBackPressed();
        assertTrue(activity.isHomeSelected);
        assertEquals(1, shown(activity, R.id.nav_home).getArguments().getInt("position"));
        // A press on home opens a three-second exit window. After it lapses, the next press only
        // opens a new window, and a press inside the window finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannersAndInterstitialShowWhenTheirFlagsAreOn() {
        FirebaseRemoteConfig.setServerValue("show_banner_main_activity", "true");
        FirebaseRemoteConfig.setServerValue("show_banner_ads_main_activity_top", "true");
        FirebaseRemoteConfig.setServerValue("show_facebook_banner_ad_main_activity_top", "true");
        FirebaseRemoteConfig.setServerValue("show_interstitial_main_activity", "true");
        MainActivity activity = launch();
        assertTrue(activity.<ViewGroup>findViewById(R.id.bannerLayoutBottom).getChildAt(0) instanceof AdView);
        assertTrue(activity.<ViewGroup>findViewById(R.id.bannerLayoutTop).getChildAt(0) instanceof com.facebook.ads.AdView);
        // The interstitial is held once the flag is on at launch.
        assertNotNull(activity.adMobInterstitial);
        tapDrawerItem(activity, R.string.nav_drawer_bookmarks);
        // After the next navigation the field is null and on_interstitial_ad_opened holds a value.
        assertNull(activity.adMobInterstitial);
        assertFalse(prefs().getString("on_interstitial_ad_opened", "").isEmpty());
    }

    @Test
    public void appRaterAsksOncePerLaunchAfterTheLaunchesAndDaysAndNeverAgainOnceRated() {
        // Thresholds: two counted launches and three days since the first launch before the prompt
        // may show.
        FirebaseRemoteConfig.setServerValue("app_rater_launches_until_prompt", "2");
        FirebaseRemoteConfig.setServerValue("app_rater_days_until_prompt", "3");
        assertNull(exitFromHome(launch()));
        // A start carrying is_go_home is not counted, so the count stays 1.
        assertNull(exitFromHome(start(new Intent().putExtra("is_go_home", true))));
        assertEquals(1, prefs().getLong("app_rater_launch_count", 0));
        long firstLaunch = prefs().getLong("app_rater_date_first_launch", 0);
        // The second launch meets the launch threshold but not the three days, so no dialog shows.
        assertNull(exitFromHome(launch()));
        assertEquals(2, prefs().getLong("app_rater_launch_count", 0));

        // Moving the first-launch date back three days meets the day threshold on the next launch,
        // the third.
        prefs().edit().putLong("app_rater_date_first_launch", firstLaunch - TimeUnit.DAYS.toMillis(3)).commit();
        MainActivity activity = launch();
        AlertDialog dialog = exitFromHome(activity);
        // The prompt can't be cancelled by back or an outside tap; only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // After declining, a second exit in the same launch asks nothing: at most one prompt per
        // launch.
        assertNull(exitFromHome(activity));

        activity = launch();
        // Accepting opens the store page. The fourth launch then asks nothing even though both
        // thresholds are met.
        press(exitFromHome(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.garlarex", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(exitFromHome(launch()));
        assertEquals(4, prefs().getLong("app_rater_launch_count", 0));
    }

    /** Taps the dialog's button; its listener and the dismissal run on the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A back press on home after the exit window; the app rater's dialog if it showed. */
    private static AlertDialog exitFromHome(MainActivity activity) {
        // Noted first so a dialog already showing from earlier is not taken for a new prompt.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Waits out the exit window so this press is a first press and the screen does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        AlertDialog after = ShadowAlertDialog.getLatestAlertDialog();
        // Null unless a different dialog appeared and is showing.
        return after != before && after.isShowing() ? after : null;
    }

    @Test
    public void updateDialogShowsAboveVersionFourForcedOnEveryStartCancelableOnce() {
        // A version_code of 4 shows nothing; 5, below, does.
        FirebaseRemoteConfig.setServerValue("app_new_update_dialog_json", "{\"version_code\":4,\"is_cancelable\":false}");
        launch();
        assertNull(updateDialog());

        FirebaseRemoteConfig.setServerValue("app_new_update_dialog_json",
                "{\"version_code\":5,\"is_cancelable\":false,\"cta_button\":\"download\",\"url\":\"https://example.com/app.apk\"}");
        MainActivity activity = launch();
        AlertDialog dialog = updateDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // cta_button "download" labels the positive button Download.
        assertEquals("Download", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        // Declining a non-cancelable update finishes the activity.
        assertTrue(activity.isFinishing());
        activity = launch();
        // The forced dialog returns on the next launch; its positive button opens the given url.
        press(updateDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.com/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        FirebaseRemoteConfig.setServerValue("app_new_update_dialog_json",
                "{\"version_code\":5,\"is_cancelable\":true,\"package_name\":\"com.garlarex\"}");
        activity = launch();
        dialog = updateDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        // With package_name and no url, the button reads Open; the app's own package here leads to
        // StartActivity.
        assertEquals("Open", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A cancelable dialog, once shown, does not come back on the next launch.
        launch();
        assertNull(updateDialog());
    }

    /** The dialog showing now, if any (the test closes each one it sees). */
    private static AlertDialog updateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog was ever shown or the latest one is closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
