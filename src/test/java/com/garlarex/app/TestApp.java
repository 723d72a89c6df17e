package com.garlarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import app.config.AppConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** Points the app under test at the local stand-in server and waits for its background work. */
public final class TestApp {
    private static StandInServer server;
    private static HttpServer siteProxy;
    private static final Map<String, String> sitesAt = new HashMap<>();
    private static final Map<Activity, ActivityController<? extends Activity>> started = new WeakHashMap<>();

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

    /**
     * Serves the stand-in server's site under prefix (e.g. "feeds/daily") as a site of its own at
     * http://HOST/ (port 80, root path), as a link to another WordPress site points: the JVM's proxy
     * selector sends requests for HOST to a forwarder that asks the server. Returns http://HOST/.
     */
    public static synchronized String siteAt(String host, String prefix) {
        String base = serverUrl();
        if (siteProxy == null) {
            try {
                siteProxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            siteProxy.createContext("/", ex -> {
                URI uri = ex.getRequestURI();
                String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
                HttpURLConnection c = (HttpURLConnection) new URL(base + sitesAt.get(uri.getHost())
                        + uri.getRawPath() + query).openConnection(Proxy.NO_PROXY);
                int code = c.getResponseCode();
                InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                byte[] body = in == null ? new byte[0] : in.readAllBytes();
                ex.getResponseHeaders().set("Content-Type", String.valueOf(c.getContentType()));
                ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            });
            siteProxy.start();
            Proxy proxy = new Proxy(Proxy.Type.HTTP, siteProxy.getAddress());
            ProxySelector others = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return sitesAt.containsKey(uri.getHost()) ? List.of(proxy) : others.select(uri);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
        }
        sitesAt.put(host, prefix);
        return "http://" + host + "/";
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

    /** The thread pool the app's work runs on. */
    public static ThreadPoolExecutor workPool(Context context) {
        return (ThreadPoolExecutor) ((WorkManagerImpl) WorkManager.getInstance(context)).getWorkExecutor();
    }

    /** True when none of the app's work is running or waiting to run. */
    public static boolean workIdle(Context context) {
        ThreadPoolExecutor pool = workPool(context);
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** Keeps every thread of the work pool busy, so that work asked for now waits; the latch lets them go. */
    public static CountDownLatch holdWork(Context context) {
        ThreadPoolExecutor pool = workPool(context);
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        return hold;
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
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                current = controller.get();
                started.put(current, controller);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            settle();
        }
        return current;
    }

    /** Stops and destroys a screen that follow started, as Android does once the next one shows. */
    public static void destroy(Activity activity) {
        started.remove(activity).pause().stop().destroy();
        settle();
    }
}
