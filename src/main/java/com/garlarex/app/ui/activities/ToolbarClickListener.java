package com.garlarex.app.ui.activities;

import android.view.View;

import com.garlarex.app.utils.PrefsHelper;

/** A tap on the main toolbar asks the shown list to scroll to its top (the "toolbar_clicked" listeners). */
public class ToolbarClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public ToolbarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PrefsHelper.requestScrollToTop(activity);
    }
}
