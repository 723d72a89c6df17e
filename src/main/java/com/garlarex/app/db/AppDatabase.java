package com.garlarex.app.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.config.AppExecutors;
import com.garlarex.app.ads.DatabaseCallback;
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
 * Process-wide Room database; obtain it through getInstance so only one instance opens the file.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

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

    /**
     * Arguments count only on the call that builds the instance; later calls return it and ignore
     * them.
     */
    public static AppDatabase getInstance(Context mContext, AppExecutors appExecutors) {
        // The unlocked check keeps the common path free of synchronization once the database
        // exists.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // Rechecked under the lock so two threads that both saw null build only one
                // database.
                if (instance == null) {
                    // The application context outlives any Activity, so the singleton holds no
                    // reference to a destroyed screen.
                    Context applicationContext = mContext.getApplicationContext();
                    DatabaseCallback databaseCallback = new DatabaseCallback(appExecutors, applicationContext);
                    // The file name fixes which database opens; renaming it starts an empty
                    // database and leaves the old file unread.
                    instance = Room.databaseBuilder(applicationContext,
                                    AppDatabase.class, "my_app_v4.db")
                            .addCallback(databaseCallback)
                            .build();
                }
            }
        }
        return instance;
    }

}
