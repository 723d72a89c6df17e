// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig: stands in for the config server.
// Every get answers with the value the server would send (set per key with setServerValue, e.g. by the
// launcher and tests), else with the defaults given to setDefaultsAsync (a defaultsMap XML resource), else
// "" / false / 0. fetchAndActivate completes at once. The one instance is an e.e.d.z.g_2, the obfuscated name.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static final Map<String, String> serverValues = new ConcurrentHashMap<>();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    /** The config's background thread. */
    private final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "remote-config");
        thread.setDaemon(true);
        return thread;
    });

    protected FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return e.e.d.z.g_2.c();
    }

    /** Sets the value the config server sends for key; null removes it. Such values win over defaults. */
    public static void setServerValue(String key, String value) {
        if (value == null) {
            serverValues.remove(key);
        } else {
            serverValues.put(key, value);
        }
    }

    public String getString(String key) {
        String value = serverValues.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return getString(key).trim().equalsIgnoreCase("true");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The stand-in config has no fetch schedule, so the settings (the minimum fetch interval) change nothing. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, () -> null);
    }

    public Task<Boolean> fetchAndActivate() {
        Task<Boolean> task = new Task<>();
        task.complete(true, null);
        return task;
    }

    /** Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap> from an XML resource. */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        Task<Void> task = new Task<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlResId)) {
            String tag = null;
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null) {
                            defaults.put(key, value);
                        }
                        key = null;
                        value = "";
                    }
                    tag = null;
                }
            }
            task.complete(null, null);
        } catch (Exception e) {
            task.complete(null, e);
        }
        return task;
    }
}
