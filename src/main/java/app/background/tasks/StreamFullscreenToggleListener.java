/*
 * Switches a StreamDetailActivity into or out of fullscreen when FullscreenChromeClient reports a
 * change. Entering first saves the current system UI visibility, the navigation bar colour (kept
 * in savedOrientationFlag) and the requested orientation, then overrides all three. Leaving
 * restores those saved values, so leaving without an earlier enter restores whatever the fields
 * already held. In both cases the new state is stored through PrefsHelper.saveFullscreen.
 */
package app.background.tasks;

import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.garlarex.app.utils.PrefsHelper;
import app.ui.expand.FullscreenChromeClient;

public final class StreamFullscreenToggleListener implements FullscreenChromeClient.FullscreenListener {
    public final StreamDetailActivity host;

    public StreamFullscreenToggleListener(StreamDetailActivity streamDetailActivity) {
        this.host = streamDetailActivity;
    }

    @Override
    public void onToggledFullscreen(boolean fullscreen) {
        StreamDetailActivity host = this.host;
        int i;
        if (fullscreen) {
            host.savedUiVisibility = host.getWindow().getDecorView().getSystemUiVisibility();
            host.savedOrientationFlag = host.getWindow().getNavigationBarColor();
            host.savedRequestedOrientation = host.getRequestedOrientation();
            WindowManager.LayoutParams attributes = host.getWindow().getAttributes();
            attributes.flags |= 1024;
            attributes.flags |= 128;
            host.getWindow().setAttributes(attributes);
            host.getWindow().getDecorView().setSystemUiVisibility(2054);
            host.getWindow().setNavigationBarColor(ViewCompat.MEASURED_STATE_MASK);
            i = 10;
        } else {
            WindowManager.LayoutParams attributes2 = host.getWindow().getAttributes();
            // -1025 and -129 are the bitwise complements of 1024 and 128, so these lines clear
            // exactly the two bits the enter branch set and keep every other window flag.
            attributes2.flags &= -1025;
            attributes2.flags &= -129;
            host.getWindow().setAttributes(attributes2);
            host.getWindow().getDecorView().setSystemUiVisibility(host.savedUiVisibility);
            host.getWindow().setNavigationBarColor(host.savedOrientationFlag);
            i = host.savedRequestedOrientation;
        }
        host.setRequestedOrientation(i);
        PrefsHelper.setFullscreen(host, fullscreen);
    }
}
