/*
 * The row of every video list: the thumbnail, the title and a line under it (a post's date, a
 * YouTube video's channel and length). A tap hands the row's position to the list's listener.
 */
package app.config.video.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.format.DateUtils;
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

/**
 * The subclasses fix only T. bind treats every item as a PostRow, so T must be PostRow or a
 * subclass of it.
 */
public class VideoRowAdapter<T> extends PagedListAdapter<T, VideoRowAdapter.Holder> {
    public interface Listener {
        void openPost(int position);
    }

    public final Activity activity;
    public final Listener listener;

    public VideoRowAdapter(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_post, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder, getItem(position));
        // The position is read when the tap happens, not when the row is bound, so a row that
        // moved since binding reports where it is now. A row that is being removed reports
        // RecyclerView.NO_POSITION (-1), and that value is passed to the listener as it is.
        holder.itemView.setOnClickListener(v -> listener.openPost(holder.getAdapterPosition()));
    }

    /** Fills the row from a post; a row not loaded yet stays blank. */
    protected void bind(Holder holder, T item) {
        // A T that is not a PostRow fails here with ClassCastException.
        PostRow post = (PostRow) item;
        // A paged list gives null for a placeholder not loaded yet. Binding nulls clears text left
        // over from a recycled row.
        if (post == null) {
            holder.bind(activity, null, null, null);
            return;
        }
        // A dateMillis of 0 or less falls back to the raw date text. A dateMillis one hour before
        // now shows as "1 hour ago".
        CharSequence date = post.dateMillis > 0 ? DateUtils.getRelativeTimeSpanString(post.dateMillis) : post.date;
        holder.bind(activity, post.title, date, post.thumb);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView title;
        public final TextView subtitle;
        public final ImageView options;

        public Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.video_item_thumb);
            title = view.findViewById(R.id.video_item_title);
            subtitle = view.findViewById(R.id.video_item_date);
            options = view.findViewById(R.id.video_item_options);
        }

        public void bind(Activity activity, String title, CharSequence subtitle, String thumbUrl) {
            // Titles may carry HTML entities or tags, for example &amp; becomes &. A null title
            // clears the view.
            this.title.setText(title == null ? "" : Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            this.subtitle.setText(subtitle == null ? "" : subtitle);
            // Loading into the view cancels any earlier request on it. A recycled row therefore
            // never ends up with a previous post's thumbnail, even when thumbUrl is null.
            Glide.with(activity).load(thumbUrl).into(thumb);
        }
    }
}
