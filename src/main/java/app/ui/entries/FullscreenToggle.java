/*
 * Switches the window of fragment.l() into and out of fullscreen when a change is reported.
 * Entering saves the system UI visibility, navigation bar colour and requested orientation into
 * fields of the fragment before overriding them. Leaving clears the two window flags and puts the
 * saved values back. Each branch then calls the fragment's enter or exit hook, and the new mode is
 * stored through PrefsHelper.
 */
package app.ui.entries;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import app.ui.expand.FullscreenChromeClient;
import com.garlarex.app.utils.PrefsHelper;

public final class FullscreenToggle implements FullscreenChromeClient.FullscreenListener {

    public final EntryDetailFragment fragment;

    public FullscreenToggle(EntryDetailFragment entryDetailFragment) {
        this.fragment = entryDetailFragment;
    }

    @Override
    public final void onToggledFullscreen(boolean z) {
        Activity activity = fragment.l();
        Window window = activity.getWindow();
        // Exit restores whatever the last entry saved, so it relies on an earlier true call having
        // filled those fields.
        if (z) {
            // remember the window state to restore it on exit
            fragment.savedSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
            fragment.savedNavigationBarColor = activity.getWindow().getNavigationBarColor();
            fragment.savedOrientation = activity.getRequestedOrientation();
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON
            attributes.flags = (attributes.flags | 0x400) | 0x80;
            activity.getWindow().setAttributes(attributes);
            // immersive, fullscreen, hidden navigation
            activity.getWindow().getDecorView().setSystemUiVisibility(2054);
            activity.getWindow().setNavigationBarColor(-16777216);
            // full sensor orientation
            activity.setRequestedOrientation(10);
            fragment.onEnterFullscreen();
        } else {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Only the two flags set on entry are cleared; any other window flags stay as they
            // are.
            attributes.flags = (attributes.flags & ~0x400) & ~0x80;
            activity.getWindow().setAttributes(attributes);
            activity.getWindow().getDecorView().setSystemUiVisibility(fragment.savedSystemUiVisibility);
            activity.getWindow().setNavigationBarColor(fragment.savedNavigationBarColor);
            activity.setRequestedOrientation(fragment.savedOrientation);
            fragment.onExitFullscreen();
        }
        PrefsHelper.setFullscreen(activity, z);
    }
}
