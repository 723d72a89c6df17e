// Stand-in for androidx.work.OneTimeWorkRequest under its obfuscated name d.j0.n (and its builder n.a).
package d.j0;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;

public class n extends OneTimeWorkRequest {
    protected n(u.a builder) {
        super(builder);
    }

    public static class a extends OneTimeWorkRequest.Builder {
        public a(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @Override
        public n build() {
            return new n(this);
        }
    }
}
