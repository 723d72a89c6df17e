/*
 * Base activity that starts background work. Each async method creates its own single-thread
 * executor, gives it one task built with this activity, and shuts the executor down at once, so
 * its thread ends after that task. After a successful insert, each of the three save tasks calls
 * cleanExpiredItems, so every save is followed by one expiry pass on a further executor.
 * getPremium parses the premium dialog JSON taken from AppConfig.
 */
package app.background.tasks;

import android.os.Bundle;

import app.config.AppConfig;

import com.google.gson.Gson;
import com.garlarex.app.model.premium.Premium;
import com.garlarex.app.ui.activities.BaseActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PostBaseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void cleanExpiredItems() {
        ExecutorService bgExecutor = Executors.newSingleThreadExecutor();

        bgExecutor.execute(new ExpiredItemsCleaner(this));
        // shutdown lets the queued task finish but accepts no more, so no idle thread stays
        // behind; each call builds a new executor instead of reusing one.
        bgExecutor.shutdown();

    }

    public void saveYoutubePostAsync(Bundle bundle) {
        ExecutorService bgExecutor = Executors.newSingleThreadExecutor();

        bgExecutor.execute(new SaveYoutubePostTask(this, bundle));
        bgExecutor.shutdown();

    }

    public void saveStreamPostAsync(Bundle bundle) {
        ExecutorService bgExecutor = Executors.newSingleThreadExecutor();

        bgExecutor.execute(new SaveStreamPostTask(this, bundle));
        bgExecutor.shutdown();

    }

    public void savePostAsync(Bundle bundle) {
        ExecutorService bgExecutor = Executors.newSingleThreadExecutor();

        bgExecutor.execute(new SavePostTask(this, bundle));
        bgExecutor.shutdown();

    }

    public final Premium getPremium() {
        try {
            String json = AppConfig.getAppPremiumDialogJson();

            Gson gson = new Gson();

            // Returns null when parsing throws or yields null, so callers must check the result.
            Premium obj = gson.fromJson(json, Premium.class);
            if (obj != null) {
                return obj;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

}
