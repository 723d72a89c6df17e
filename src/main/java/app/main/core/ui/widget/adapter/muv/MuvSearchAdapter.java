/*
 * The muv search results (rows of muv_post_search); a tap asks the list to open the post.
 */
package app.main.core.ui.widget.adapter.muv;

import android.app.Activity;

import com.garlarex.app.ui.adapter.MuvRowAdapter;
import app.main.core.data.model.post.muv.MuvPostTag;

public class MuvSearchAdapter extends MuvRowAdapter<MuvPostTag> {
    public interface PostClickListener {
        void openPost(int position);
    }

    private final PostClickListener listener;

    public MuvSearchAdapter(Activity activity, PostClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void open(int position) {
        listener.openPost(position);
    }
}
