// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle for a Toolbar: the toolbar's navigation icon is
// a DrawerArrowDrawable that follows the drawer, and tapping it opens or closes the drawer. Fields:
// a delegate, b drawer, c arrow drawable, d/e open/close descriptions, f warned.
package androidx.appcompat.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    /** ActionBarDrawerToggle.Delegate: a setActionBarUpIndicator, b isNavigationVisible. */
    public interface Delegate {
        void a(Drawable upDrawable, int contentDescRes);

        boolean b();
    }

    public Delegate a;
    public DrawerLayout b;
    public DrawerArrowDrawable c;
    public int d;
    public int e;
    public boolean f;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        b = drawerLayout;
        d = openDrawerContentDescRes;
        e = closeDrawerContentDescRes;
        c = new DrawerArrowDrawable(activity);
        a = new Delegate() {
            @Override
            public void a(Drawable upDrawable, int contentDescRes) {
                if (toolbar != null) {
                    toolbar.setNavigationIcon(upDrawable);
                    toolbar.setNavigationContentDescription(contentDescRes);
                }
            }

            @Override
            public boolean b() {
                return toolbar != null;
            }
        };
        if (toolbar == null) {
            return;
        }
        // Lock modes and the indicator-enabled flag are ignored here; AppCompat's toggle respects
        // both.
        toolbar.setNavigationOnClickListener(v -> {
            if (b.isDrawerOpen(Gravity.START)) {
                b.closeDrawer(Gravity.START);
            } else {
                b.openDrawer(Gravity.START);
            }
        });
    }

    /** setPosition. */
    public void e(float position) {
        c.setProgress(position);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        e(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        e(1f);
        // The icon is set too; AppCompat's onDrawerOpened only updates the description, and only
        // when the indicator is enabled.
        a.a(c, e);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        e(0f);
        a.a(c, d);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
