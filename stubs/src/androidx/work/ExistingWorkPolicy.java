// Stand-in for androidx.work.ExistingWorkPolicy (obfuscated twin d.j0.f_2): KEEP leaves unfinished unique work
// alone and drops the new request; REPLACE cancels it and runs the new one.
package androidx.work;

public enum ExistingWorkPolicy implements d.j0.f_2 {
    REPLACE,
    KEEP
}
