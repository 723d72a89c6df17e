// Stand-in for androidx.appcompat.app.AppCompatDialog under its obfuscated name. It is the framework
// AlertDialog, so that its AlertDialog subclass k_2 can lay out title, message, view and buttons.
package d.b.c;

import android.content.Context;

public class t extends android.app.AlertDialog {
    protected t(Context context) {
        super(context);
    }
}
