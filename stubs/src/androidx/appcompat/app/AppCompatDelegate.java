// Stand-in for androidx.appcompat.app.AppCompatDelegate: setSupportActionBar (obfuscated y) puts the toolbar in
// as the framework action bar (Activity.setActionBar); the support ActionBar wraps getActionBar().
package androidx.appcompat.app;

import android.app.Activity;
import androidx.appcompat.widget.Toolbar;

public class AppCompatDelegate {
    private final Activity activity;
    private ActionBar actionBar;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        activity.setActionBar(toolbar);
        actionBar = null;
    }

    public void y(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar frameworkBar = activity.getActionBar();
        if (frameworkBar == null) {
            return null;
        }
        if (actionBar == null || actionBar.bar != frameworkBar) {
            actionBar = new ActionBar(frameworkBar);
        }
        return actionBar;
    }
}
