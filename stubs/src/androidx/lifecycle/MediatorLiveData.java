// Stand-in for androidx.lifecycle.MediatorLiveData: its sources (addSource/removeSource) are observed only while it
// has active observers.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class MediatorLiveData<T> extends MutableLiveData<T> {
    private final Map<LiveData<?>, Source<?>> sources = new HashMap<>();

    private static final class Source<V> implements Observer<V> {
        final LiveData<V> live;
        final Observer<? super V> observer;
        Object last;
        boolean seen;

        Source(LiveData<V> live, Observer<? super V> observer) {
            this.live = live;
            this.observer = observer;
        }

        @Override
        public void onChanged(V v) {
            // A value identical to the last one is skipped; the library forwards by the source's
            // version, so setting the same object again still reaches the observer.
            if (seen && last == v) {
                return;
            }
            seen = true;
            last = v;
            observer.onChanged(v);
        }
    }

    public MediatorLiveData() {
    }

    public <S> void addSource(LiveData<S> source, Observer<? super S> observer) {
        // Adding a source again with another observer is ignored here; the library throws.
        if (sources.containsKey(source)) {
            return;
        }
        Source<S> s = new Source<>(source, observer);
        sources.put(source, s);
        if (hasActiveObservers()) {
            source.observeForever(s);
        }
    }

    @SuppressWarnings("unchecked")
    public <S> void removeSource(LiveData<S> source) {
        Source<S> s = (Source<S>) sources.remove(source);
        if (s != null) {
            source.removeObserver(s);
        }
    }

    @Override
    protected void onActive() {
        for (Source<?> s : new java.util.ArrayList<>(sources.values())) {
            plug(s);
        }
    }

    @Override
    protected void onInactive() {
        for (Source<?> s : new java.util.ArrayList<>(sources.values())) {
            unplug(s);
        }
    }

    private static <V> void plug(Source<V> s) {
        s.live.observeForever(s);
    }

    private static <V> void unplug(Source<V> s) {
        s.live.removeObserver(s);
    }
}
