// Stand-in for androidx.work.ExistingWorkPolicy under its obfuscated name d.j0.f_2: the enum implements this
// interface, whose KEEP and REPLACE are the enum's own constants.
package d.j0;

import androidx.work.ExistingWorkPolicy;

public interface f_2 {
    f_2 KEEP = ExistingWorkPolicy.KEEP;
    f_2 REPLACE = ExistingWorkPolicy.REPLACE;
}
