/*
 * The saved muv posts (rows of muv_post_saved); a tap asks the list to open the post.
 */
package app.main.core.ui.widget.adapter.muv;

import android.app.Activity;

import com.garlarex.app.ui.adapter.MuvRowAdapter;
import app.main.core.data.model.post.muv.MuvSearchItem;

public class SavedPostsAdapter extends MuvRowAdapter<MuvSearchItem> {
    public interface PostClickListener {
        void openPost(int position);
    }

    private final PostClickListener listener;

    public SavedPostsAdapter(Activity activity, PostClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void open(int position) {
        listener.openPost(position);
    }
}
