/*
 * One muv module's grid (rows of muv_post); a tap asks the list to open the post.
 */
package com.main.app.ui.adapter.modules.muv;

import android.app.Activity;

import com.garlarex.app.ui.adapter.MuvRowAdapter;
import com.main.app.data.model.posts.muv.MuvPostRow;

public class MuvPostAdapter extends MuvRowAdapter<MuvPostRow> {
    public interface Listener {
        void openPost(int position);
    }

    private final Listener listener;

    public MuvPostAdapter(Activity activity, Listener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void open(int position) {
        listener.openPost(position);
    }
}
