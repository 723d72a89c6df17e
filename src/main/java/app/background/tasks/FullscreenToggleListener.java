/*
 * Applies and undoes the window changes for fullscreen video when FullscreenChromeClient reports a
 * toggle. Entering saves the window's UI flags, navigation bar color and requested orientation
 * into fields of BaseContentActivity. It then hides the system bars, keeps the screen on, allows
 * any sensor orientation and may load a fullscreen banner. Leaving restores the saved values from
 * those same fields and destroys the fullscreen banners, so the restore only makes sense after an
 * earlier enter.
 */
package app.background.tasks;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.config.AppConfig;
import app.ads.AdHelper;
import app.ui.expand.FullscreenChromeClient;
import com.garlarex.app.utils.PrefsHelper;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.garlarex.R;

public final class FullscreenToggleListener implements FullscreenChromeClient.FullscreenListener {
    public final BaseContentActivity activity;

    public FullscreenToggleListener(BaseContentActivity baseContentActivity) {
        this.activity = baseContentActivity;
    }

    @Override
    public final void onToggledFullscreen(boolean isEnter) {
        BaseContentActivity activity = this.activity;
        Window window = activity.getWindow();
        if (isEnter) {
            // Saved before any flag changes so the exit branch can put back exactly this state;
            // savedOrientationFlag receives the navigation bar color.
            activity.savedUiVisibility = window.getDecorView().getSystemUiVisibility();
            activity.savedOrientationFlag = activity.getWindow().getNavigationBarColor();
            activity.savedRequestedOrientation = activity.getRequestedOrientation();
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(params);
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            activity.getWindow().setNavigationBarColor(Color.BLACK);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

            // A banner shows if the global config asks for one or the stream data sets
            // showFullscreenBanner; a null at any level of streamData counts as false.
            boolean showFullscreenBanner = activity.streamData != null && activity.streamData.xData != null &&
                    activity.streamData.xData.misc != null && activity.streamData.xData.misc.showFullscreenBanner;
            if (AppConfig.isShowBannerFullscreenWpVideo() || showFullscreenBanner) {
                RelativeLayout bannerLayout = activity.findViewById(R.id.bannerLayoutFullscreen);
                // The Facebook banner replaces whatever bannerLayoutFullscreen holds. Otherwise
                // loadSmallBanner receives the layout and a fresh fullscreenAdContainer.
                if (AppConfig.isShowFacebookBannerFullscreen()) {
                    String facebookPlacementId = AppConfig.getFacebookBannerIdFullscreen();
                    activity.facebookFullscreenBanner = new AdView(activity, facebookPlacementId, AdSize.BANNER_HEIGHT_50);
                    activity.facebookFullscreenBanner.loadAd();
                    bannerLayout.removeAllViews();
                    bannerLayout.addView(activity.facebookFullscreenBanner);
                } else {
                    activity.fullscreenAdContainer = new com.google.android.gms.ads.AdView(activity);
                    AdHelper.loadSmallBanner(bannerLayout, activity.fullscreenAdContainer, AppConfig.getAdmobBannerIdFullscreen());
                }
            }

        } else {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(params);
            activity.getWindow().getDecorView().setSystemUiVisibility(activity.savedUiVisibility);
            activity.getWindow().setNavigationBarColor(activity.savedOrientationFlag);
            activity.setRequestedOrientation(activity.savedRequestedOrientation);
            activity.destroyFullscreenBanners();
        }
        // Runs on both enter and exit, after the window changes.
        PrefsHelper.setFullscreen(activity, isEnter);
    }
}
