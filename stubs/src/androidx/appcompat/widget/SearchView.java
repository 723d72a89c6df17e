// Stand-in for androidx.appcompat.widget.SearchView: the framework SearchView, with B(CharSequence,boolean)
// = setQuery and the listener l (a onQueryTextChange, b onQueryTextSubmit).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the framework SearchView, whereas the library class extends LinearLayoutCompat.
 */
public class SearchView extends android.widget.SearchView {
    public interface l extends android.widget.SearchView.OnQueryTextListener {
        boolean a(String newText);

        boolean b(String query);

        @Override
        default boolean onQueryTextChange(String newText) {
            return a(newText);
        }

        @Override
        default boolean onQueryTextSubmit(String query) {
            return b(query);
        }
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void B(CharSequence query, boolean submit) {
        setQuery(query, submit);
    }
}
