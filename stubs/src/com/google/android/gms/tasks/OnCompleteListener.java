// Stand-in for com.google.android.gms.tasks.OnCompleteListener over its obfuscated name e.e.b.d.c.d.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> extends e.e.b.d.c.d<T> {
    void onComplete(Task<T> task);

    @Override
    default void a(e.e.b.d.c.g<T> task) {
        onComplete((Task<T>) task);
    }
}
