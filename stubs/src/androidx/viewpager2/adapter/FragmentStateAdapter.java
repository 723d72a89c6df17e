// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter (with its obfuscated `f(int)`
// createFragment), built on android-all: each page is a container into which the page's fragment,
// added to the owning fragment's child FragmentManager under the tag "f" + item id, puts its view; a
// page that leaves the screen has its fragment removed.
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentManager fragmentManager;
    /** The fragment shown by each page holder. */
    private final Map<RecyclerView.ViewHolder, Fragment> shown = new HashMap<>();
    private final Map<Fragment, LifecycleEventObserver> placers = new HashMap<>();

    public FragmentStateAdapter(Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
        setHasStableIds(true);
    }

    /** The fragment for the page at position; by default the one f(position) makes. */
    public Fragment createFragment(int position) {
        return f(position);
    }

    /** createFragment. */
    public Fragment f(int position) {
        throw new IllegalStateException(getClass().getName() + " overrides neither createFragment nor f");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setSaveEnabled(false);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(container) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String tag = "f" + getItemId(position);
        Fragment old = shown.get(holder);
        if (old != null && tag.equals(old.getTag()) && old.isAdded()) {
            place(old, (FrameLayout) holder.itemView);
            return;
        }
        release(holder);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(position);
            fragmentManager.beginTransaction().add(fragment, tag).commitNow();
        }
        shown.put(holder, fragment);
        FrameLayout container = (FrameLayout) holder.itemView;
        Fragment page = fragment;
        LifecycleEventObserver placer = (owner, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                place(page, container);
            }
        };
        placers.put(fragment, placer);
        fragment.getLifecycle().addObserver(placer);
        place(fragment, container);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        release(holder);
    }

    /** Removes the fragment of a page that is no longer shown. */
    private void release(RecyclerView.ViewHolder holder) {
        Fragment fragment = shown.remove(holder);
        if (fragment == null) {
            return;
        }
        LifecycleEventObserver placer = placers.remove(fragment);
        if (placer != null) {
            fragment.getLifecycle().removeObserver(placer);
        }
        if (fragment.isAdded()) {
            fragmentManager.beginTransaction().remove(fragment).commitNow();
        }
        ((FrameLayout) holder.itemView).removeAllViews();
    }

    /** Moves the fragment's view, once it has one, into the page container. */
    private static void place(Fragment fragment, FrameLayout container) {
        View view = fragment.getView();
        if (view == null || view.getParent() == container) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
