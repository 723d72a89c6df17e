// Stand-in for okhttp3.Dispatcher under its obfuscated name: `f(int)` = setMaxRequests on the real dispatcher.
package h;

import okhttp3.Dispatcher;

public final class s {
    public final Dispatcher dispatcher;

    public s(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void f(int maxRequests) {
        dispatcher.setMaxRequests(maxRequests);
    }
}
