// Stand-in for androidx.appcompat.app.AlertController, only for its nested AlertParams (obfuscated b) that
// AlertDialog.Builder fills: a context, e title, f message, g/h positive text/listener, k/l negative
// text/listener, m cancelable, view.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    public static class b {
        public Context a;
        public CharSequence e;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence k;
        public DialogInterface.OnClickListener l;
        public boolean m = true;
        public View view;

        public b(Context context) {
            a = context;
        }
    }
}
