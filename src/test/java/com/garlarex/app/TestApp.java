package com.garlarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.config.AppConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Points the app under test at the local stand-in server and waits for its background work. */
public final class TestApp {
    private static StandInServer server;

    private TestApp() {
    }

    /** Starts the stand-in server once per JVM and returns its base URL. */
    public static synchronized String serverUrl() {
        if (server == null) {
            try {
                server = new StandInServer();
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server.baseUrl();
    }

    /** Sets the remote-config values, preferences and feed sources that lead the app to the server. */
    public static MyApplication pointAtServer() {
        String base = serverUrl();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        for (Map.Entry<String, String> e : StandInServer.remoteConfig(base).entrySet()) {
            FirebaseRemoteConfig.setServerValue(e.getKey(), e.getValue());
        }
        app.getDatabase();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        for (Map.Entry<String, String> e : StandInServer.preferences(base).entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
        try {
            AppConfig.importModuleFeeds(app, StandInServer.feedImportJson(base));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return app;
    }

    /** Runs the main looper and lets background threads work until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /** Runs the main looper until background work has had time to finish and post its results. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts the activities that the given one started, as Android would, each in turn, and returns
     * the last one: the screen the user sees.
     */
    public static Activity follow(Activity activity) {
        Activity current = activity;
        Intent next;
        while ((next = shadowOf(current).getNextStartedActivity()) != null && next.getComponent() != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            settle();
        }
        return current;
    }
}
