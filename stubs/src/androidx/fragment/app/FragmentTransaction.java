// Stand-in for androidx.fragment.app.FragmentTransaction: records add/replace/remove and runs them on commit
// (posted to the main looper) or on commitNow. Custom animations are accepted and not played.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentTransaction {
    final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();
    private boolean committed;

    protected FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(() -> manager.add(containerViewId, fragment, tag));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        ops.add(() -> manager.replace(containerViewId, fragment, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    public int commit() {
        checkOnce();
        manager.enqueue(this);
        return -1;
    }

    public int commitAllowingStateLoss() {
        // This is identical to commit here. The library's version skips only the saved-state
        // check, and on a destroyed manager it drops the transaction where commit would throw.
        return commit();
    }

    public void commitNow() {
        checkOnce();
        manager.execNow(this);
    }

    private void checkOnce() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
    }

    void run() {
        for (Runnable op : ops) {
            op.run();
        }
    }
}
