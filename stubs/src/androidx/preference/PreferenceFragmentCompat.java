// Stand-in for androidx.preference.PreferenceFragmentCompat (with its obfuscated fields: `Y` manager,
// `a0` havePrefs, `b0` initDone, `d0` handler whose message 1 binds the screen), built on android-all and
// the Fragment stand-in: its view is a scrolling list of the screen's preferences (category headers,
// then rows with title, summary and a switch or check box for two-state kinds); a tap on a row acts on
// its preference (toggle, choice dialog, text dialog).
package androidx.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class PreferenceFragmentCompat extends Fragment {
    public static final String ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";
    private static final int MSG_BIND_PREFERENCES = 1;

    /** mPreferenceManager. */
    public PreferenceManager Y;
    /** mHavePrefs. */
    public boolean a0;
    /** mInitDone. */
    public boolean b0;
    /** mHandler. */
    public Handler d0 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BIND_PREFERENCES) {
                bindPreferences();
            }
        }
    };
    private RecyclerView list;

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        Y = new PreferenceManager(requireContext());
        Bundle args = getArguments();
        onCreatePreferences(savedInstanceState, args == null ? null : args.getString(ARG_PREFERENCE_ROOT));
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a bare list in code instead of inflating the library's preference layout, so no
        // divider or theme styling applies.
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return list;
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        super.r0(view, savedInstanceState);
        if (a0) {
            bindPreferences();
        }
        b0 = true;
    }

    @Override
    public void Z() {
        d0.removeMessages(MSG_BIND_PREFERENCES);
        if (list != null) {
            // Only drops the adapter; the library also calls onDetached on the screen here when it
            // has preferences.
            list.setAdapter(null);
        }
        list = null;
        super.Z();
    }

    public PreferenceScreen getPreferenceScreen() {
        return Y == null ? null : Y.mPreferenceScreen;
    }

    /** Shows the manager's screen in the list. */
    private void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        if (list != null && screen != null) {
            // Rows come from a copy flattened once; the library's PreferenceGroupAdapter also
            // leaves out invisible preferences and rebuilds when the hierarchy changes.
            list.setAdapter(new RowAdapter(screen));
        }
    }

    /** The screen's preferences as rows: a group's title, then its preferences. */
    private static final class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        private final List<Preference> rows = new ArrayList<>();

        RowAdapter(PreferenceGroup screen) {
            flatten(screen);
        }

        private void flatten(PreferenceGroup group) {
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                Preference p = group.getPreference(i);
                rows.add(p);
                // A change redraws every row through notifyDataSetChanged, where the library
                // notifies only the changed preference's position.
                p.onChanged = this::notifyDataSetChanged;
                if (p instanceof PreferenceCategory) {
                    flatten((PreferenceGroup) p);
                }
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        /** 0 category header, 1 plain row, 2 row with a switch, 3 row with a check box. */
        @Override
        public int getItemViewType(int position) {
            Preference p = rows.get(position);
            if (p instanceof PreferenceCategory) {
                return 0;
            }
            if (p instanceof CheckBoxPreference) {
                return 3;
            }
            return p instanceof TwoStatePreference ? 2 : 1;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight((int) ((viewType == 0 ? 40 : 64) * density));
            row.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == 0 ? 14 : 16);
            if (viewType == 0) {
                title.setTypeface(null, Typeface.BOLD);
            }
            texts.addView(title);
            TextView summary = new TextView(context);
            summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            texts.addView(summary);
            CompoundButton widget = viewType == 2 ? new Switch(context) : viewType == 3 ? new CheckBox(context) : null;
            if (widget != null) {
                widget.setClickable(false);
                widget.setFocusable(false);
                row.addView(widget);
            }
            return new RowHolder(row, title, summary, widget);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            Preference p = rows.get(position);
            holder.title.setText(p.getTitle());
            CharSequence summary = p.getSummary();
            holder.summary.setText(summary);
            holder.summary.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
            if (holder.widget != null) {
                holder.widget.setChecked(((TwoStatePreference) p).isChecked());
            }
            if (p instanceof PreferenceCategory) {
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
            } else {
                // The tap goes straight to performClick, without the library's checks for an
                // enabled, selectable preference or a click listener.
                holder.itemView.setOnClickListener(v -> p.performClick());
            }
        }
    }

    private static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;
        final CompoundButton widget;

        RowHolder(View row, TextView title, TextView summary, CompoundButton widget) {
            super(row);
            this.title = title;
            this.summary = summary;
            this.widget = widget;
        }
    }
}
