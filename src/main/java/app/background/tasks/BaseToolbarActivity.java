/*
 * Base for activities with a toolbar. onCreate sets the subclass layout, installs the toolbar when
 * the layout has one, and configures the action bar. Back presses go through SessionTracker and
 * then AppUtils.
 */
package app.background.tasks;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garlarex.R;

import app.news.core.util.AppUtils;
import com.garlarex.app.ui.activities.feed.BackNavigation;

public abstract class BaseToolbarActivity extends PostBaseActivity {
    public ActionBar actionBar;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of zero or less skips all setup and leaves actionBar null.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                getDelegate().y(toolbar);
            }
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                // configure the home/up display of the action bar
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        BackNavigation.onBack();
        AppUtils.finishWithAnimation(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only menus that contain action_search_view get the search item set up; super's result is
        // returned unchanged.
        MenuItem searchItem = menu.findItem(R.id.action_search_view);
        if (searchItem != null) {
            AppUtils.setupSearchView(this, searchItem);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
