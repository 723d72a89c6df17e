/*
 * Shows a toast with the favorite string, using duration 0, when the view is long-pressed.
 */
package app.background.tasks;

import android.view.View;
import android.widget.Toast;

import com.garlarex.R;

public final class FavoriteLongClickListener implements View.OnLongClickListener {
    public final PlayerActivity activity;

    public FavoriteLongClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        PlayerActivity activity = this.activity;
        Toast.makeText(activity, R.string.favorite, 0).show();
        // The long press is consumed, so it does not also toggle the favourite.
        return true;
    }
}
