/*
 * Seeds a newly created database by reading four bundled JSON assets, parsing each with AdHelper,
 * and running SeedRecordsTask inline inside one transaction. A failure while reading or parsing
 * skips seeding entirely, because the outer catch logs it before the transaction starts.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import app.config.AppExecutors;
import app.common.core.database.entity.MuvCategory;
import app.common.core.database.entity.VideoCategory;
import app.common.core.database.entity.WordpressCategory;
import com.garlarex.app.ads.models.feeds.CategoryRef;
import app.news.core.util.AppUtils;

import com.garlarex.app.db.AppDatabase;

import java.util.List;

/**
 * Fills the database from the bundled module JSON assets inside one transaction.
 */
public final class SeedDatabaseTask implements Runnable {
    public final Context context;
    public final AppExecutors appExecutors;

    @Override
    public final void run() {
        Context context = this.context;
        AppExecutors appExecutors = this.appExecutors;

        try {
            AppDatabase database = AppDatabase.getInstance(context, appExecutors);
            // Feed parsing receives the database itself, while the other three parsers receive the
            // context.
            List<CategoryRef> feeds = AdHelper.parseCategoryFeeds(database, AppUtils.readAsset(context, "module_feeds.json"));
            List<VideoCategory> videos = AdHelper.parseVideoModules(context, AppUtils.readAsset(context, "module_video.json"));
            List<WordpressCategory> mubs = AdHelper.parseWordpressCategories(context, AppUtils.readAsset(context, "module_mub.json"));
            List<MuvCategory> muvs = AdHelper.parseMuvCategories(context, AppUtils.readAsset(context, "module_muv.json"));

            SeedRecordsTask task = new SeedRecordsTask(database, feeds, videos, mubs, muvs);
            // All parsing finishes before beginTransaction, so the transaction stays open only for
            // the inserts.
            database.beginTransaction();

            try {
                task.run();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Log.e("SeedDatabaseTask", "Seeding the database failed", e);
        }

    }

    public SeedDatabaseTask(Context context, AppExecutors appExecutors) {
        super();
        this.context = context;
        this.appExecutors = appExecutors;
    }
}
