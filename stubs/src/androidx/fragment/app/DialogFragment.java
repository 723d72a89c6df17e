// Stand-in for androidx.fragment.app.DialogFragment: show (obfuscated U0) adds it to a FragmentManager; its view
// goes into a framework Dialog that shows while the fragment is started; dismiss, or the dialog being cancelled,
// removes the fragment. setStyle is S0.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

public class DialogFragment extends Fragment {
    public static final int STYLE_NORMAL = 0;
    private int theme;
    private Dialog dialog;
    private boolean closing;

    public DialogFragment() {
    }

    /**
     * The style argument is ignored, whereas the library applies it, for example removing the
     * title for STYLE_NO_TITLE.
     */
    public void setStyle(int style, int theme) {
        this.theme = theme;
    }

    public void S0(int style, int theme) {
        setStyle(style, theme);
    }

    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commit();
    }

    public void U0(FragmentManager manager, String tag) {
        show((FragmentManager) manager, tag);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), theme);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    LayoutInflater inflaterForView() {
        closing = false;
        dialog = onCreateDialog(null);
        dialog.setOnDismissListener(d -> {
            if (!closing && isAdded()) {
                closing = true;
                getParentFragmentManager().beginTransaction().remove(this).commit();
            }
        });
        return LayoutInflater.from(dialog.getContext());
    }

    @Override
    void viewReady() {
        if (H != null) {
            dialog.setContentView(H);
        }
    }

    @Override
    void startedChanged(boolean started) {
        if (started) {
            dialog.show();
        } else {
            dialog.hide();
        }
    }

    @Override
    void viewGone() {
        closing = true;
        dialog.dismiss();
        dialog = null;
    }
}
