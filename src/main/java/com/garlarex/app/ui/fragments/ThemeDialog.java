package com.garlarex.app.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.DialogFragment;

import com.garlarex.R;
import com.garlarex.app.utils.PrefsHelper;

import java.util.Arrays;

/**
 * The drawer's theme picker: one choice per theme; picking one stores it under "theme_mode", which
 * the main screen's preference listener answers by recreating itself in that theme.
 */
public class ThemeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        String[] values = context.getResources().getStringArray(R.array.theme_values);
        int checked = Arrays.asList(values).indexOf(PrefsHelper.getThemeName(context));
        return new AlertDialog.Builder(context)
                .setTitle(R.string.nav_drawer_theme)
                .setSingleChoiceItems(R.array.theme_entries, checked, (dialog, which) -> {
                    dialog.dismiss();
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString("theme_mode", values[which]).apply();
                })
                .create();
    }
}
