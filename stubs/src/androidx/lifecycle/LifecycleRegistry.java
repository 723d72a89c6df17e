// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime): moves its observers through the states.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    /**
     * The owner is held strongly here; the library's registry keeps it through a weak reference.
     */
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, Entry> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    private static final class Entry {
        final LifecycleEventObserver observer;
        State state;

        Entry(LifecycleEventObserver observer, State state) {
            this.observer = observer;
            this.state = state;
        }
    }

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        Entry e = new Entry(Lifecycling.lifecycleEventObserver(observer),
                state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        observers.put(observer, e);
        sync(observer, e);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    /**
     * Nothing checks the thread here; the library's registry throws when its state is changed off
     * the main thread.
     */
    public void setCurrentState(State next) {
        if (state == next || (state == State.DESTROYED && next != State.DESTROYED)) {
            return;
        }
        boolean up = next.compareTo(state) > 0;
        state = next;
        List<Map.Entry<LifecycleObserver, Entry>> list = new ArrayList<>(observers.entrySet());
        if (!up) {
            java.util.Collections.reverse(list);
        }
        for (Map.Entry<LifecycleObserver, Entry> e : list) {
            sync(e.getKey(), e.getValue());
        }
    }

    public void handleLifecycleEvent(Event event) {
        setCurrentState(event.getTargetState());
    }

    private void sync(LifecycleObserver key, Entry e) {
        while (observers.get(key) == e && e.state != state) {
            Event event = e.state.compareTo(state) < 0 ? Event.upFrom(e.state) : Event.downFrom(e.state);
            if (event == null) {
                return;
            }
            e.state = event.getTargetState();
            e.observer.onStateChanged(owner, event);
        }
    }
}
