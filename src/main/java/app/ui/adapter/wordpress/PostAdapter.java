/*
 * The related posts under a wp post (rows of wp_post_related, in WpPostFragment and YoutubeWpFragment):
 * thumbnail, title and date; a tap opens the post, a long press shows its sheet.
 */
package app.ui.adapter.wordpress;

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
import com.garlarex.app.data.entity.WpPostEntity;

import app.news.core.util.AppUtils;

public class PostAdapter extends PagedListAdapter<WpPostEntity, PostAdapter.Holder> {
    /**
     * Callbacks receive an adapter position, not the entity, so the listener must look the post up
     * in the same list the adapter shows.
     */
    public interface PostAdapterListener {
        void openPost(int position);

        void showPostOptions(int position);
    }

    private final Activity activity;
    private final PostAdapterListener listener;

    public PostAdapter(Activity activity, PostAdapterListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wp_related_post, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WpPostEntity post = getItem(position);
        // Post titles may carry HTML entities or tags, so they are rendered through Html.fromHtml.
        // A null title gives an empty text.
        holder.title.setText(post.title == null ? "" : Html.fromHtml(post.title, Html.FROM_HTML_MODE_LEGACY));
        // dateMillis is shown relative to now, e.g. "3 hours ago".
        holder.date.setText(DateUtils.getRelativeTimeSpanString(post.dateMillis));
        // Glide ties the request to the activity's lifecycle and shows the gallery icon from
        // AppUtils until the thumbnail arrives or when it fails.
        Glide.with(activity).load(post.thumb).placeholder(AppUtils.getPlaceholderRes(activity)).into(holder.thumb);
        // The position is read at click time with getAdapterPosition, not taken from the bound
        // position, because the row may have moved since it was bound.
        holder.itemView.setOnClickListener(v -> listener.openPost(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.showPostOptions(holder.getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    /**
     * The holder looks its three views up once per inflated row, not on every bind.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;
        final TextView date;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.wp_related_thumb);
            title = view.findViewById(R.id.wp_related_title);
            date = view.findViewById(R.id.wp_related_date);
        }
    }
}
