/*
 * The row of every muv post list: the mub row in the muv layout, its title shown only when the
 * "show titles" setting is on. A tap and a long press hand the row's position to the list's listener.
 */
package com.garlarex.app.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.garlarex.R;
import com.garlarex.app.db.post.PostRow;
import com.garlarex.app.utils.PrefsHelper;
import com.main.app.ui.adapters.posts.mub.MubRowAdapter;

public abstract class MuvRowAdapter<T extends PostRow> extends MubRowAdapter<T> {
    private final boolean showTitle;

    protected MuvRowAdapter(Activity activity) {
        super(activity, R.layout.item_muv_post);
        showTitle = PrefsHelper.isShowMuvTitle(activity);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }
}
