// Stand-in for androidx.work.OneTimeWorkRequest (obfuscated subclass d.j0.n).
package androidx.work;

public class OneTimeWorkRequest extends WorkRequest {
    protected OneTimeWorkRequest(d.j0.u.a builder) {
        super(builder);
    }

    public static class Builder extends WorkRequest.Builder<Builder, OneTimeWorkRequest> {
        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @Override
        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
