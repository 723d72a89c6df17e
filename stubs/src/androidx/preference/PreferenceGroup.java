// Stand-in for androidx.preference.PreferenceGroup (with its obfuscated `I(String)` findPreference), built
// on android-all: an ordered list of preferences that joins and leaves the manager's tree with its group.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public abstract class PreferenceGroup extends Preference {
    private final List<Preference> children = new ArrayList<>();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean addPreference(Preference preference) {
        // Appends even a preference already in the group, where the library ignores a duplicate
        // add.
        children.add(preference);
        if (getPreferenceManager() != null) {
            preference.onAttachedToHierarchy(getPreferenceManager());
        }
        return true;
    }

    public int getPreferenceCount() {
        return children.size();
    }

    public Preference getPreference(int index) {
        return children.get(index);
    }

    /** The preference with this key in this group or below it, or null. */
    public <T extends Preference> T findPreference(CharSequence key) {
        if (key == null) {
            throw new IllegalArgumentException("Key cannot be null");
        }
        if (key.toString().equals(getKey())) {
            return (T) this;
        }
        for (Preference child : children) {
            if (key.toString().equals(child.getKey())) {
                return (T) child;
            }
            if (child instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) child).findPreference(key);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    /** findPreference. */
    public Preference I(String key) {
        return findPreference(key);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        for (Preference child : children) {
            child.onAttachedToHierarchy(preferenceManager);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        for (Preference child : children) {
            child.onDetached();
        }
    }
}
