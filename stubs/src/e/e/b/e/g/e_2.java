// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialogFragment under its obfuscated name.
package e.e.b.e.g;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class e_2 extends BottomSheetDialogFragment {
    public e_2() {
    }
}
