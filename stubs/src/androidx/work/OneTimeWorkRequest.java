// Stand-in for androidx.work.OneTimeWorkRequest.
package androidx.work;

public class OneTimeWorkRequest extends WorkRequest {
    protected OneTimeWorkRequest(Builder builder) {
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
