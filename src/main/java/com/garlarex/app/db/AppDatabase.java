/*
 * Provides one process-wide Room database, opened lazily through getInstance, which hands out DAOs
 * through abstract getters whose bodies Room supplies. getInstance builds the database once on the
 * application context and attaches a DatabaseCreateCallback given the AppExecutors and that
 * context. Every later call returns the same object, whatever arguments it gets. The getters are
 * instance methods, so callers must obtain the instance through getInstance before reaching any
 * DAO. Many getters return the same DAO type under different names, so call sites may reach one
 * DAO type through differently named methods.
 */
package com.garlarex.app.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.config.AppExecutors;
import app.ads.DatabaseCreateCallback;
import com.garlarex.app.ads.dao.FeedDao;
import com.garlarex.app.ads.dao.ArticleDao;
import com.garlarex.app.ads.dao.SearchDao;
import com.garlarex.app.ads.dao.SubscriptionDao;
import com.garlarex.app.ads.dao.app.CacheDao;
import com.garlarex.app.ads.dao.app.MenuDao;
import com.garlarex.app.ads.dao.app.SettingsDao;
import com.garlarex.app.ads.dao.app.TokenDao;
import com.garlarex.app.ads.dao.content.AuthorDao;
import com.garlarex.app.ads.dao.content.WpPostDataSource;
import com.garlarex.app.ads.dao.content.user.CategoryDao;
import com.garlarex.app.ads.dao.content.user.DatabaseProvider;
import com.garlarex.app.ads.dao.content.user.DownloadDao;
import com.garlarex.app.ads.dao.content.user.NotificationDao;
import com.garlarex.app.ads.dao.content.user.UserDao;
import com.garlarex.app.ads.dao.content.post.BookmarkDao;
import com.garlarex.app.ads.dao.content.post.CommentDao;
import com.garlarex.app.ads.dao.content.post.FavoriteDao;
import com.garlarex.app.ads.dao.content.post.ReadHistoryDao;
import com.garlarex.app.ads.dao.content.post.RelatedPostDao;
import com.garlarex.app.ads.dao.content.media.ChannelDao;
import com.garlarex.app.ads.dao.content.media.PlaylistDao;
import com.garlarex.app.ads.dao.content.media.SectionDao;
import com.garlarex.app.ads.dao.content.media.TagDao;
import com.garlarex.app.ads.dao.content.media.VideoDao;
import com.garlarex.app.ads.dao.ui.LayoutDao;
import com.garlarex.app.ads.dao.ui.ThemeDao;

/**
 * Left abstract: Room's builder returns a generated subclass that implements each abstract DAO
 * getter below.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Holds the one shared database and stays null until the first getInstance call. Volatile
     * makes the write done inside the synchronized block visible to threads doing the first,
     * unlocked null check, so they never see a half-built reference.
     */
    public static volatile AppDatabase instance;

    /**
     * Getters take no arguments and return DAOs bound to this instance; their code comes from
     * Room, not from this class.
     */
    public abstract FeedDao getFeedDao();

    public abstract ArticleDao getArticleDao();

    public abstract CategoryDao getCategoryDao();

    public abstract MenuDao getMenuDao();

    public abstract CacheDao getCacheDao();

    public abstract SettingsDao getSettingsDao();

    public abstract ThemeDao getThemeDao();

    public abstract LayoutDao getLayoutDao();

    public abstract SearchDao getSearchDao();

    public abstract TokenDao getTokenDao();

    public abstract UserDao getUserDao();

    public abstract SubscriptionDao getSubscriptionDao();

    public abstract DownloadDao getDownloadDao();

    public abstract WpPostDataSource getWpPostDataSource();

    public abstract TagDao getTagDao();

    public abstract AuthorDao getAuthorDao();

    public abstract RelatedPostDao getRelatedPostDao();

    public abstract CommentDao getCommentDao();

    public abstract BookmarkDao getBookmarkDao();

    public abstract FavoriteDao getFavoriteDao();

    public abstract ReadHistoryDao getReadHistoryDao();

    public abstract SectionDao getSectionDao();

    public abstract PlaylistDao getPlaylistDao();

    public abstract VideoDao getVideoDao();

    public abstract ChannelDao getChannelDao();

    public abstract DatabaseProvider getDatabaseProvider();

    public abstract NotificationDao getNotificationDao();

    // DAO getters the callers use: feed, module, YouTube and recent-watched tables
    public abstract app.news.core.data.local.dao.CategoryDaoImpl categoryDao();

    public abstract app.news.core.data.local.dao.CategoryRefDaoImpl categoryRefDao();

    /**
     * Returns the same CategoryRefDaoImpl type as categoryRefDao. The same aliasing repeats below
     * for the entry, search entry, YoutubeKind, module, wp post row, video and MuvPost DAO types.
     */
    public abstract app.news.core.data.local.dao.CategoryRefDaoImpl getDaoS();

    public abstract app.data.dao.EntryDaoImpl entryDao();

    public abstract app.data.dao.EntryDaoImpl feedEntryDao();

    public abstract app.data.dao.EntryDaoImpl feedDataSource();

    public abstract com.reader.base.data.dao.impl.SearchEntryDaoImpl searchEntryDao();

    public abstract com.reader.base.data.dao.impl.SearchEntryDaoImpl entrySearchDao();

    public abstract app.base.core.data.dao.YoutubeKindDao youtubeKindDao();

    public abstract app.base.core.data.dao.YoutubeKindDao getYoutubeKindDao();

    public abstract app.base.core.data.dao.YoutubeKindDao getDaoF();

    public abstract app.common.core.database.dao.MubModuleDao_Impl getMubModuleDao();

    public abstract app.common.core.database.dao.MubModuleDao_Impl getDaoT();

    public abstract app.common.core.database.dao.MuvModuleDao_Impl getMuvModuleDao();

    public abstract app.common.core.database.dao.MuvModuleDao_Impl getDaoZ();

    public abstract app.base.core.data.dao.youtube.YoutubeVideoDao youtubeVideoDao();

    public abstract app.base.core.data.dao.youtube.YoutubeSearchDao youtubeSearchDao();

    public abstract com.garlarex.app.ads.data.dao.RecentWatchedDao recentWatchedDao();

    // DAO getters the callers use: video and wp post tables
    public abstract com.reader.app.data.local.db.video.WpPostRowDao wpPostRowDao();

    public abstract com.reader.app.data.local.db.video.WpPostRowDao videoPostDao();

    /**
     * Returns the same VideoDao type that getVideoDao returns, written with its full package name.
     */
    public abstract com.garlarex.app.ads.dao.content.media.VideoDao videoDao();

    public abstract com.garlarex.app.ads.dao.content.media.VideoDao searchVideoDao();

    public abstract app.news.base.data.local.room.dao.RelatedVideoDaoImpl relatedVideoDao();

    public abstract app.ads.db.dao.RecentVideoDao recentVideoDao();

    public abstract app.ads.db.dao.SavedVideoDao savedVideoDao();

    public abstract news.reader.core.data.dao.wp.WpPostDataSourceImpl wpPostDataSource();

    // DAO getters the callers use: mub and muv post tables
    public abstract app.news.core.data.local.db.dao.MubPostDao mubPostDao();

    public abstract com.main.app.data.local.dao.mub.MubPostRelatedDao mubPostRelatedDao();

    public abstract app.news.core.data.local.db.dao.MubPostRelatedDbImpl mubPostRelatedDb();

    public abstract com.main.app.data.local.dao.mub.RecentPostDao recentPostDao();

    public abstract com.main.app.data.local.dao.mub.SavedPostDao savedPostDao();

    public abstract com.main.app.data.db.dao.muv.MuvPostDao muvPostDao();

    public abstract com.main.app.data.db.dao.muv.MuvPostDao getMuvPostDao();

    public abstract app.main.core.data.local.room.dao.MuvPostTagDao muvPostTagDao();

    public abstract app.main.core.data.local.room.dao.MuvPostTagDao muvPostSearchDao();

    public abstract app.main.core.data.local.room.dao.MuvPostTagDao getMuvPostTagDao();

    public abstract app.main.core.data.local.room.dao.MuvPostRecentDao muvPostRecentDao();

    public abstract app.main.core.data.local.room.dao.MuvPostSavedDao muvPostSavedDao();

    /**
     * Builds the database on the first call only and returns the shared instance. After that both
     * arguments are ignored, so a different Context or AppExecutors passed later has no effect. On
     * the first call mContext must be non-null, because getApplicationContext is called on it.
     */
    public static AppDatabase getInstance(Context mContext, AppExecutors appExecutors) {
        // Unlocked fast path: once instance is set, callers skip the lock entirely.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // Second check under the class lock: two threads can both pass the first check,
                // and without this one each would build its own database and the later assignment
                // would replace the earlier one.
                if (instance == null) {
                    // Uses the application context rather than the given one, so the long-lived
                    // singleton does not keep a short-lived context reachable.
                    Context applicationContext = mContext.getApplicationContext();
                    // Built inside the lock, so only one callback is created, and it is attached
                    // to the single database that gets built.
                    DatabaseCreateCallback databaseCallback = new DatabaseCreateCallback(appExecutors, applicationContext);
                    // Uses a fixed file name, so every call in the process works on the same
                    // on-disk file.
                    instance = Room.databaseBuilder(applicationContext,
                                    AppDatabase.class, "my_app_v4.db")
                            .addCallback(databaseCallback)
                            .build();
                }
            }
        }
        // Reads the volatile field, so a caller that lost the race receives the instance the
        // winning thread stored.
        return instance;
    }

}
