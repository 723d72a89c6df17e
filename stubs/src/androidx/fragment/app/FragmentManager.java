// Stand-in for androidx.fragment.app.FragmentManager: keeps the added fragments of an activity (or of a parent
// fragment), runs committed transactions on the main looper (or when the activity starts), puts each
// fragment's view into its container and moves the fragments with its host's state.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity host;
    private final Fragment parent;
    final List<Fragment> added = new ArrayList<>();
    private final List<FragmentTransaction> pending = new ArrayList<>();
    private int state = Fragment.INITIALIZING;
    private boolean executing;
    private boolean destroyed;

    FragmentManager(FragmentActivity host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    FragmentActivity activity() {
        return host != null ? host : parent.getActivity();
    }

    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }

    /**
     * Only the added fragments are searched here; the library's manager also searches its active
     * fragments, such as ones held on the back stack.
     */
    public Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            Fragment f = added.get(i);
            if (tag != null && tag.equals(f.y_2)) {
                return f;
            }
        }
        return null;
    }

    ViewGroup findContainer(int id) {
        View v = parent != null && parent.H != null ? parent.H.findViewById(id) : null;
        if (v == null && activity() != null) {
            v = activity().findViewById(id);
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id) + " for fragment");
        }
        return (ViewGroup) v;
    }

    void enqueue(FragmentTransaction t) {
        // A destroyed manager silently drops the transaction here, and nothing checks for saved
        // state. The library's commit throws IllegalStateException in both cases.
        if (destroyed) {
            return;
        }
        pending.add(t);
        new Handler(Looper.getMainLooper()).post(this::execPending);
    }

    /**
     * This runs every earlier pending transaction first, and inside a running transaction it only
     * queues t. The library's commitNow runs just this transaction and throws if the manager is
     * already executing.
     */
    void execNow(FragmentTransaction t) {
        pending.add(t);
        execPending();
    }

    void execPending() {
        if (executing) {
            return;
        }
        executing = true;
        try {
            while (!pending.isEmpty() && !destroyed) {
                pending.remove(0).run();
            }
        } finally {
            executing = false;
        }
    }

    void add(int containerId, Fragment f, String tag) {
        if (added.contains(f)) {
            return;
        }
        f.manager = this;
        f.containerId = containerId;
        if (tag != null) {
            f.y_2 = tag;
        }
        f.added = true;
        f.m_2 = false;
        added.add(f);
        f.moveUp(state);
        if (f.hasMenu && activity() != null) {
            activity().invalidateOptionsMenu();
        }
    }

    void replace(int containerId, Fragment f, String tag) {
        for (Fragment old : new ArrayList<>(added)) {
            if (old != f && old.containerId == containerId) {
                remove(old);
            }
        }
        add(containerId, f, tag);
    }

    void remove(Fragment f) {
        if (!added.remove(f)) {
            return;
        }
        f.m_2 = true;
        f.added = false;
        f.moveDown(Fragment.INITIALIZING);
        f.manager = null;
        if (f.hasMenu && activity() != null) {
            activity().invalidateOptionsMenu();
        }
    }

    /** Moves this manager and all its fragments to the host's new state. */
    void moveTo(int newState) {
        if (newState > state) {
            state = newState;
            for (Fragment f : new ArrayList<>(added)) {
                if (added.contains(f)) {
                    f.moveUp(newState);
                }
            }
        } else if (newState < state) {
            state = newState;
            for (int i = added.size() - 1; i >= 0; i--) {
                if (i < added.size()) {
                    added.get(i).moveDown(newState);
                }
            }
        }
    }

    void destroy() {
        moveTo(Fragment.INITIALIZING);
        destroyed = true;
        pending.clear();
    }

    boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(added)) {
            if (f.A || f.state < Fragment.CREATED) {
                continue;
            }
            if (f.hasMenu) {
                f.onCreateOptionsMenu(menu, inflater);
                show = true;
            }
            if (f.childManager != null) {
                show |= f.childManager.createOptionsMenu(menu, inflater);
            }
        }
        return show;
    }

    boolean prepareOptionsMenu(Menu menu) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(added)) {
            if (f.A || f.state < Fragment.CREATED) {
                continue;
            }
            if (f.hasMenu) {
                f.onPrepareOptionsMenu(menu);
                show = true;
            }
            if (f.childManager != null) {
                show |= f.childManager.prepareOptionsMenu(menu);
            }
        }
        return show;
    }

    boolean optionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.A || f.state < Fragment.CREATED) {
                continue;
            }
            if (f.hasMenu && f.onOptionsItemSelected(item)) {
                return true;
            }
            if (f.childManager != null && f.childManager.optionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    void saveState() {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.state >= Fragment.CREATED) {
                // The bundle is discarded, so nothing is restored later; the library keeps
                // fragment state in the activity's saved state.
                f.onSaveInstanceState(new Bundle());
                if (f.childManager != null) {
                    f.childManager.saveState();
                }
            }
        }
    }

    void activityResult(int requestCode, int resultCode, Intent data) {
        for (Fragment f : new ArrayList<>(added)) {
            if (f.state >= Fragment.CREATED) {
                f.onActivityResult(requestCode, resultCode, data);
                if (f.childManager != null) {
                    f.childManager.activityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
