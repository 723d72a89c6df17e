// Stand-in for androidx.work.WorkManager under its obfuscated name d.j0.t (between WorkManager and d.j0.x.l).
package d.j0;

import androidx.work.WorkManager;

public abstract class t extends WorkManager {
}
