/*
 * Rebuilds MuvTabsFragment's tabs when either of two preference keys changes. For
 * is_show_muv_title it also invalidates the options menu through x0(). Changes are ignored unless
 * J() is true and both A and m_2 are false.
 */
package app.ui.video.context;

import android.content.SharedPreferences;

import java.util.Arrays;

public final class MuvPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	public final MuvTabsFragment host;

	public MuvPreferenceListener(MuvTabsFragment host) {
		this.host = host;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		MuvTabsFragment fragment = host;
		String[] keys = {
			"module_muv_json_version",
			"is_show_muv_title"
		};
		if (fragment.J() &&
			!fragment.A && !fragment.m_2 &&
			Arrays.asList(keys).contains(key))
			switch (key) {
				case "is_show_muv_title":
					fragment.reloadTabs();
					fragment.x0().invalidateOptionsMenu();
					break;
				case "module_muv_json_version":
					fragment.reloadTabs();
					break;
			}
	}
}
