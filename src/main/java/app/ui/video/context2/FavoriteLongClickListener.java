/*
 * Long-pressing the favorite control shows a short toast with the favorite string. Returning true
 * consumes the long press, so no click follows it.
 */
package app.ui.video.context2;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garlarex.R;

public final class FavoriteLongClickListener implements View.OnLongClickListener {
    public final VideoContextSheet sheet;
    public FavoriteLongClickListener(VideoContextSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final boolean onLongClick(View view) {
        final Fragment fragment = sheet;
        Toast.makeText(fragment.y0(), fragment.E(R.string.favorite), Toast.LENGTH_SHORT).show();
        return true;
    }
}
