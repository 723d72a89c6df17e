// Stand-in for androidx.work.ExistingWorkPolicy: KEEP leaves unfinished unique work alone and drops the new
// request; REPLACE cancels it and runs the new one.
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE,
    KEEP
}
