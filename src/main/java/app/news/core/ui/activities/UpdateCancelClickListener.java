package app.news.core.ui.activities;

import android.content.DialogInterface;

import com.garlarex.app.model.AppUpdate;
import com.garlarex.app.ui.activities.BaseActivity;

/** The update dialog's cancel button: closes it; a forced (not cancelable) update also closes the screen. */
public class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;
    private final AppUpdate update;

    public UpdateCancelClickListener(BaseActivity activity, AppUpdate update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!update.isCancelable) {
            activity.finish();
        }
    }
}
