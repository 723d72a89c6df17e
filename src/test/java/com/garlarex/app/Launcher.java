package com.garlarex.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the stand-in server, points the app at it, starts the
 * manifest's launcher activity, lets the looper and background work settle and prints each visible
 * view (class, id name, text). Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        MyApplication app = TestApp.pointAtServer();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity started = Robolectric.buildActivity(launcher, main).setup().get();
        TestApp.settle();
        Activity shown = TestApp.follow(started);
        // Background work (feed syncs, list pages) fills the screen: wait until three rounds show the same views.
        String screen = "";
        for (int round = 0, same = 0; round < 30 && same < 2; round++) {
            StringBuilder now = new StringBuilder();
            print(shown.getWindow().getDecorView(), "", now);
            same = now.toString().equals(screen) ? same + 1 : 0;
            screen = now.toString();
            TestApp.settle();
        }
        System.out.println("Screen: " + shown.getClass().getName());
        System.out.print(screen);
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only resource ids have names (a generated id has no package byte).
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                // a generated id has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
