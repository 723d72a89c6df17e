// Stand-in for androidx.lifecycle.LiveData: holds the latest value and hands it
// on the main thread to observers whose owner is at least STARTED; an owner's observer goes on DESTROYED.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private final Map<Observer<? super T>, Wrapper> observers = new LinkedHashMap<>();
    private final Object lock = new Object();
    private Object data = NOT_SET;
    private Object pending = NOT_SET;
    private int version = -1;
    private int activeCount;

    private abstract class Wrapper {
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        Wrapper(Observer<? super T> observer) {
            this.observer = observer;
        }

        abstract boolean shouldBeActive();

        void detach() {
        }

        void activeStateChanged(boolean now) {
            if (now == active) {
                return;
            }
            active = now;
            int before = activeCount;
            activeCount += now ? 1 : -1;
            if (before == 0 && now) {
                onActive();
            } else if (activeCount == 0 && !now) {
                onInactive();
            }
            if (active) {
                dispatch(this);
            }
        }
    }

    private final class OwnerWrapper extends Wrapper implements LifecycleEventObserver {
        final LifecycleOwner owner;

        OwnerWrapper(LifecycleOwner owner, Observer<? super T> observer) {
            super(observer);
            this.owner = owner;
        }

        @Override
        boolean shouldBeActive() {
            return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            activeStateChanged(shouldBeActive());
        }

        @Override
        void detach() {
            owner.getLifecycle().removeObserver(this);
        }
    }

    private final class ForeverWrapper extends Wrapper {
        ForeverWrapper(Observer<? super T> observer) {
            super(observer);
        }

        @Override
        boolean shouldBeActive() {
            return true;
        }
    }

    public LiveData() {
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // A repeated observer is ignored here, even with another owner or after observeForever;
        // the library throws IllegalArgumentException when the lifecycles differ.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) {
            return;
        }
        OwnerWrapper w = new OwnerWrapper(owner, observer);
        observers.put(observer, w);
        owner.getLifecycle().addObserver(w);
    }

    public void observeForever(Observer<? super T> observer) {
        // An observer already added through observe is ignored here, where the library throws
        // IllegalArgumentException.
        if (observers.containsKey(observer)) {
            return;
        }
        Wrapper w = new ForeverWrapper(observer);
        observers.put(observer, w);
        w.activeStateChanged(true);
    }

    public void removeObserver(Observer<? super T> observer) {
        Wrapper w = observers.remove(observer);
        if (w != null) {
            w.detach();
            w.activeStateChanged(false);
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    protected void setValue(T value) {
        // Nothing checks the thread here; the library throws IllegalStateException when setValue
        // runs on a background thread.
        version++;
        data = value;
        dispatch(null);
    }

    protected void postValue(T value) {
        boolean post;
        synchronized (lock) {
            post = pending == NOT_SET;
            pending = value;
        }
        if (post) {
            new Handler(Looper.getMainLooper()).post(this::setPending);
        }
    }

    @SuppressWarnings("unchecked")
    private void setPending() {
        Object value;
        synchronized (lock) {
            value = pending;
            pending = NOT_SET;
        }
        setValue((T) value);
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private void dispatch(Wrapper only) {
        if (only != null) {
            notify(only);
            return;
        }
        for (Wrapper w : new ArrayList<>(observers.values())) {
            if (observers.get(w.observer) == w) {
                notify(w);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void notify(Wrapper w) {
        if (!w.active || data == NOT_SET) {
            return;
        }
        if (!w.shouldBeActive()) {
            w.activeStateChanged(false);
            return;
        }
        if (w.lastVersion >= version) {
            return;
        }
        w.lastVersion = version;
        w.observer.onChanged((T) data);
    }
}
