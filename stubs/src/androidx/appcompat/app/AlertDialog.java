// Stand-in for androidx.appcompat.app.AlertDialog and its Builder: the builder fills AlertController.b and
// create() makes a framework AlertDialog from it.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends AppCompatDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertController.b P;

        public Builder(Context context) {
            // The context is kept as given, with no theme, unlike AppCompat, which wraps it in a
            // ContextThemeWrapper with the resolved dialog theme and builds the dialog with that
            // theme.
            P = new AlertController.b(context);
        }

        public Builder setTitle(CharSequence title) {
            P.e = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            P.f = P.a.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            P.f = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(P.a.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.g = text;
            P.h = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            P.k = P.a.getText(textId);
            P.l = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            P.m = cancelable;
            return this;
        }

        public Builder setView(View view) {
            P.view = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(P.a);
            if (P.e != null) {
                dialog.setTitle(P.e);
            }
            if (P.f != null) {
                dialog.setMessage(P.f);
            }
            if (P.view != null) {
                dialog.setView(P.view);
            }
            if (P.g != null) {
                dialog.setButton(BUTTON_POSITIVE, P.g, P.h);
            }
            if (P.k != null) {
                dialog.setButton(BUTTON_NEGATIVE, P.k, P.l);
            }
            dialog.setCancelable(P.m);
            dialog.setCanceledOnTouchOutside(P.m);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
