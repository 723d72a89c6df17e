/*
 * The row of every muv post list: the post's thumbnail and, when the "show titles" setting is on,
 * its title. A tap and a long press hand the row's position to the list's listener.
 */
package com.garlarex.app.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.garlarex.R;
import com.garlarex.app.db.post.PostRow;
import com.garlarex.app.utils.PrefsHelper;

import app.news.core.util.AppUtils;

public abstract class MuvRowAdapter<T extends PostRow> extends PagedListAdapter<T, MuvRowAdapter.Holder> {
    public final Activity activity;
    private final boolean showTitle;

    protected MuvRowAdapter(Activity activity) {
        this.activity = activity;
        showTitle = PrefsHelper.isShowMuvTitle(activity);
    }

    protected abstract void open(int position);

    protected void options(int position) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_muv_post, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T post = getItem(position);
        holder.title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        holder.title.setText(post == null || post.title == null ? "" : Html.fromHtml(post.title, Html.FROM_HTML_MODE_LEGACY));
        e.b.a.b.d(activity).g(post == null ? null : post.thumb).m(AppUtils.getPlaceholderRes(activity)).E(holder.thumb);
        holder.itemView.setOnClickListener(v -> open(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            options(holder.getAdapterPosition());
            return true;
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.muv_post_thumb);
            title = view.findViewById(R.id.muv_post_title);
        }
    }
}
