/*
 * Binds FeedEntry rows from a paged list into views of whatever row layout the caller passes. Each
 * bind reads the entry at the position and writes every view in both directions, so a recycled
 * Holder never keeps the look of its previous entry. The thumbnail loads through Glide. Clicks and
 * long presses go to EntryAdapterListener with the position read at the moment of the touch.
 */
package app.ui.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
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

import org.jsoup.Jsoup;

import app.data.model.FeedEntry;

/**
 * The paged rows of a Home list: title (bold while unread), feed and date, the excerpt as plain text, the
 * thumbnail and a mark when bookmarked. A tap opens the entry, a long press its menu, through the listener.
 */
public class EntryListAdapter extends PagedListAdapter<FeedEntry, EntryListAdapter.Holder> {

    public interface EntryAdapterListener {
        void openEntry(int position);

        void showEntryMenu(View anchor, int position);
    }

    public final Activity activity;
    /**
     * Every layout passed here must contain the five ids Holder looks up.
     */
    public final int layoutRes;
    public final EntryAdapterListener listener;

    public EntryListAdapter(Activity activity, int layoutRes, EntryAdapterListener listener) {
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FeedEntry entry = getItem(position);
        // getItem gives null for a placeholder whose page is not loaded yet. The holder then keeps
        // whatever it showed before.
        if (entry == null) {
            return;
        }
        holder.title.setText(entry.title);
        // isUnread and isBookmarked are 0/1 ints; only 1 counts as set. The style is set on every
        // bind because recycled rows keep their last typeface.
        holder.title.setTypeface(null, entry.isUnread == 1 ? Typeface.BOLD : Typeface.NORMAL);
        // A date of 0 or less counts as unknown and drops the time part. Feed "News" with a date
        // an hour old shows "News · 1 hour ago"; with no date it shows just "News".
        CharSequence when = entry.dateMillis > 0 ? DateUtils.getRelativeTimeSpanString(entry.dateMillis) : "";
        holder.meta.setText(TextUtils.isEmpty(when) ? entry.feedTitle : entry.feedTitle + " · " + when);
        holder.excerpt.setText(summary(entry.excerpt));
        holder.bookmark.setVisibility(entry.isBookmarked == 1 ? View.VISIBLE : View.GONE);
        // Visibility is set in both branches so a recycled row that hid its thumbnail shows it
        // again.
        if (TextUtils.isEmpty(entry.thumbUrl)) {
            holder.thumb.setVisibility(View.GONE);
        } else {
            holder.thumb.setVisibility(View.VISIBLE);
            Glide.with(activity).load(entry.thumbUrl).into(holder.thumb);
        }
        // With a null listener, rows get no click handling at all.
        if (listener != null) {
            holder.itemView.setOnClickListener(view -> listener.openEntry(holder.getAdapterPosition()));
            holder.itemView.setOnLongClickListener(view -> {
                listener.showEntryMenu(view, holder.getAdapterPosition());
                return true;
            });
        }
    }

    /** The excerpt's HTML as text. */
    public String summary(String html) {
        // Jsoup parses the fragment and text() joins its text with whitespace collapsed and
        // entities decoded, e.g. "<p>Hello <b>world</b></p>" gives "Hello world".
        return TextUtils.isEmpty(html) ? "" : Jsoup.parse(html).text();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView meta;
        public final TextView excerpt;
        public final ImageView thumb;
        public final ImageView bookmark;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.entry_title);
            meta = itemView.findViewById(R.id.entry_meta);
            excerpt = itemView.findViewById(R.id.entry_excerpt);
            thumb = itemView.findViewById(R.id.entry_thumb);
            bookmark = itemView.findViewById(R.id.entry_bookmark);
        }
    }
}
