// Stand-in for androidx.work.WorkInfo under its obfuscated name d.j0.s (WorkInfo extends it): field b = state,
// c = output data.
package d.j0;

import androidx.work.Data;
import androidx.work.WorkInfo;

public class s {
    public final WorkInfo.State b;
    public final Data c;

    protected s(WorkInfo.State state, Data outputData) {
        this.b = state;
        this.c = outputData;
    }
}
