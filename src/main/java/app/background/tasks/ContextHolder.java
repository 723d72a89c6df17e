/*
 * Stores a PlayerActivity, a request code and a Context in final fields while implementing
 * d.b.i.m0.a; the class adds only a constructor that keeps them.
 */
package app.background.tasks;

import android.content.Context;

public final class ContextHolder implements d.b.i.m0.a {
    public final PlayerActivity activity;
    public final int requestCode;
    public final Context context;

    public ContextHolder(PlayerActivity playerActivity, int requestCode, Context context) {
        this.activity = playerActivity;
        this.requestCode = requestCode;
        this.context = context;
    }
}
