// Stand-in for androidx.appcompat.app.AppCompatDialog. It is the framework AlertDialog, so that its
// AlertDialog subclass can lay out title, message, view and buttons.
package androidx.appcompat.app;

import android.content.Context;

public class AppCompatDialog extends android.app.AlertDialog {
    protected AppCompatDialog(Context context) {
        super(context);
    }
}
