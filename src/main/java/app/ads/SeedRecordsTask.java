/*
 * Writes four lists produced by AdHelper into the database through getDaoS, getDaoF, getDaoT and
 * getDaoZ, in that order. SeedDatabaseTask runs this task inline inside an open transaction, so
 * the rows are committed together when that transaction ends.
 */
package app.ads;

import app.common.core.database.dao.MubModuleDao_Impl;
import app.common.core.database.dao.MuvModuleDao_Impl;
import app.base.core.data.dao.YoutubeKindDao;
import app.news.core.data.local.dao.CategoryRefDaoImpl;

import com.garlarex.app.db.AppDatabase;

import java.util.List;

/**
 * Inserts the parsed module records; a failing insert is ignored so the other tables are still filled.
 */
public final class SeedRecordsTask implements Runnable {
    public final AppDatabase database;
    public final List feeds;
    public final List videos;
    public final List mubs;
    public final List muvs;

    /**
     * Every exception is caught inside run, so run never throws. As a result, SeedDatabaseTask
     * always reaches setTransactionSuccessful and commits whatever rows were inserted.
     */
    @Override
    public final void run() {
        AppDatabase database = this.database;
        List feeds = this.feeds;
        List videos = this.videos;
        List mubs = this.mubs;
        List muvs = this.muvs;

        try {
            ((CategoryRefDaoImpl) database.getDaoS()).insertAll(feeds);
        } catch (Exception e) {
        }

        try {
            ((YoutubeKindDao) database.getDaoF()).insertAll(videos);
        } catch (Exception e) {
        }

        try {
            ((MubModuleDao_Impl) database.getDaoT()).insertAll(mubs);
        } catch (Exception e) {
        }

        try {
            ((MuvModuleDao_Impl) database.getDaoZ()).insertAll(muvs);
        } catch (Exception e) {
        }

    }

    /**
     * The lists are stored as given, without copying, and are read only when run is called.
     */
    public SeedRecordsTask(AppDatabase database,
            List feeds,
            List videos,
            List mubs,
            List muvs) {
        super();
        this.database = database;
        this.feeds = feeds;
        this.videos = videos;
        this.mubs = mubs;
        this.muvs = muvs;
    }
}
