// Stand-in for androidx.appcompat.app.AlertDialog (and its Builder, k_2.a) under its obfuscated name: the
// builder fills AlertController.b and create() makes a framework AlertDialog from it; b(text, listener) is
// setPositiveButton, c() is show().
package d.b.c;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import androidx.appcompat.app.AlertController;

public class k_2 extends t {
    protected k_2(Context context) {
        super(context);
    }

    public static class a {
        public final AlertController.b a;

        public a(Context context) {
            a = new AlertController.b(context);
        }

        public a setTitle(CharSequence title) {
            a.e = title;
            return this;
        }

        public a setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return b(a.a.getText(textId), listener);
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.g = text;
            a.h = listener;
            return this;
        }

        public a setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            a.k = a.a.getText(textId);
            a.l = listener;
            return this;
        }

        public a setView(View view) {
            a.view = view;
            return this;
        }

        public k_2 create() {
            k_2 dialog = new k_2(a.a);
            if (a.e != null) {
                dialog.setTitle(a.e);
            }
            if (a.f != null) {
                dialog.setMessage(a.f);
            }
            if (a.view != null) {
                dialog.setView(a.view);
            }
            if (a.g != null) {
                dialog.setButton(BUTTON_POSITIVE, a.g, a.h);
            }
            if (a.k != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.k, a.l);
            }
            dialog.setCancelable(a.m);
            dialog.setCanceledOnTouchOutside(a.m);
            return dialog;
        }

        public k_2 c() {
            k_2 dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
