/*
 * Handles a long press on a view owned by VideoContextFragment by showing a short toast with the
 * favorite string, read through the host's E method.
 */
package app.ui.video.context;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garlarex.R;

public final class FavoriteLongClickListener implements View.OnLongClickListener {
    public final VideoContextFragment host;

    public FavoriteLongClickListener(VideoContextFragment videoContextFragment) {
        this.host = videoContextFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        Fragment fragment = this.host;
        Toast.makeText(fragment.y0(), fragment.E(R.string.favorite), Toast.LENGTH_SHORT).show();
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // normal click for it.
        return true;
    }
}
