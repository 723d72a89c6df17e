// Stand-in for androidx.work.WorkRequest under its obfuscated name d.j0.u (WorkRequest extends it); nested a is
// WorkRequest.Builder's obfuscated base: field b = WorkSpec (its e_4 = input), c = tags, a = addTag, b() = build.
package d.j0;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class u {
    public abstract static class a {
        public WorkSpec b;
        public Set<String> c = new LinkedHashSet<>();

        protected a(Class<? extends ListenableWorker> workerClass) {
            b = new WorkSpec(workerClass);
            c.add(workerClass.getName());
        }

        public a a(String tag) {
            c.add(tag);
            return this;
        }

        public u b() {
            return build();
        }

        public abstract u build();
    }
}
