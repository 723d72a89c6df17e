/*
 * Long-click handler on a VideoContextSheet view that shows a short toast with the favorite
 * string, using the sheet's y0() as the toast context.
 */
package com.main.app.ui.screens.postdetail.parts;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.garlarex.R;

public final class FavoriteLongClickListener implements View.OnLongClickListener {

    public final VideoContextSheet fragment;

    public FavoriteLongClickListener(VideoContextSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        final Fragment fragment = this.fragment;
        Toast.makeText(
                fragment.y0(),
                fragment.E(R.string.favorite),
                Toast.LENGTH_SHORT).show();
        // Returning true consumes the long click, so no normal click follows it.
        return true;
    }
}
