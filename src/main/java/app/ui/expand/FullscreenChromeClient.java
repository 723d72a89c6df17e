package app.ui.expand;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Plays a web video fullscreen: the page's custom view goes into the video layout while the rest
 * of the screen is hidden, and the listener is told when fullscreen starts and ends.
 */
public class FullscreenChromeClient extends WebChromeClient {

    public interface FullscreenListener {
        void onToggledFullscreen(boolean fullscreen);
    }

    public final View nonVideoLayout;
    public final ViewGroup videoLayout;
    public FullscreenListener toggledFullscreenListener;
    private View customView;
    private CustomViewCallback customViewCallback;

    public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenListener != null) {
            toggledFullscreenListener.onToggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(customView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (toggledFullscreenListener != null) {
            toggledFullscreenListener.onToggledFullscreen(false);
        }
    }

    /** Leaves fullscreen if it is on; true when the back press was used for that. */
    public boolean onBackPressed() {
        if (customView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }
}
