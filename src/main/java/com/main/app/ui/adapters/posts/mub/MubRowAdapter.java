/*
 * The row of every mub post list (and, through MuvRowAdapter, every muv one): the post's thumbnail and
 * title, in a grid cell or a list row. A tap and a long press hand the row's position to the list.
 */
package com.main.app.ui.adapters.posts.mub;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlarex.R;
import com.garlarex.app.db.post.PostRow;

import app.news.core.util.AppUtils;

public abstract class MubRowAdapter<T extends PostRow> extends PagedListAdapter<T, MubRowAdapter.Holder> {
    /**
     * Used for Glide requests and the placeholder; Glide ties the image loads to this context.
     */
    public final Context context;
    private final int layout;

    protected MubRowAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    /**
     * Called with the position read at tap time, so it reflects rows moved since binding.
     */
    protected abstract void open(int position);

    /**
     * Does nothing by default, but the long press is still consumed.
     */
    protected void options(int position) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row is not attached to the parent, because RecyclerView adds it itself; the
        // parent is passed only for layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Paged lists can give null for rows not yet loaded, so the title falls back to empty and
        // the image to the placeholder.
        T post = getItem(position);
        holder.title.setText(post == null || post.title == null ? "" : Html.fromHtml(post.title, Html.FROM_HTML_MODE_LEGACY));
        Glide.with(context).load(post == null ? null : post.thumb).placeholder(AppUtils.getPlaceholderRes(context)).into(holder.thumb);
        holder.itemView.setOnClickListener(v -> open(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            options(holder.getAdapterPosition());
            // Returning true consumes the long press, so a tap is not fired as well.
            return true;
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView title;

        /**
         * Both layouts used here need views with ids row_thumb and row_title.
         */
        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.row_thumb);
            title = view.findViewById(R.id.row_title);
        }
    }
}
