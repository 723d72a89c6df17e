/*
 * Creates the schema in createAllTables and keeps one DAO for each table in a final field, each
 * built with this database when the instance is constructed. The field-backed getters hand out
 * those fields, and several getter names often point at the same field, so callers using different
 * getters share one DAO and any statements it holds. Post-table schemas come from
 * PostRowDao.createTableSql, and, as VideoDao and RelatedPostDao show, the table names given there
 * are the same strings the DAO constructors pass to their parents. One block of getters instead
 * returns a fresh anonymous object on every call.
 */
package com.garlarex.app.db;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * What Room would generate from AppDatabase, written by hand: it creates the tables when the file is
 * first made and hands out one DAO per table.
 */
public class AppDatabase_Impl extends AppDatabase {

    /**
     * IF NOT EXISTS lets this run without failing on a file that already has the tables, but it
     * also never alters an existing table, so a column added here does not reach databases created
     * earlier.
     */
    @Override
    protected void createAllTables(SupportSQLiteDatabase db) {
        // feed, module, YouTube and recent-watched tables
        db.execSQL("CREATE TABLE IF NOT EXISTS category (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT,"
                + " position INTEGER NOT NULL)");
        // Feed rows belong to a category through category_id; the flag columns are NOT NULL, so
        // every insert must supply them.
        db.execSQL("CREATE TABLE IF NOT EXISTS feed (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " category_id INTEGER NOT NULL, name TEXT, url TEXT, web TEXT, googleBlogId TEXT, orderBy TEXT,"
                + " isFetch INTEGER NOT NULL, isNotify INTEGER NOT NULL, isJson INTEGER NOT NULL, isSearch INTEGER NOT NULL,"
                + " isShowInHome INTEGER NOT NULL, isVisitWebsite INTEGER NOT NULL)");
        // entries and entry_search are built from this one string, so a column added here appears
        // in both tables; only entry_search also gets timeStamp.
        String entryColumns = "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, feed_id INTEGER NOT NULL,"
                + " postId INTEGER NOT NULL, title TEXT, author TEXT, date TEXT, dateMillis INTEGER NOT NULL, url TEXT,"
                + " thumbUrl TEXT, content TEXT, excerpt TEXT, isUnread INTEGER NOT NULL, isBookmarked INTEGER NOT NULL,"
                + " feedTitle TEXT, isShowInHome INTEGER NOT NULL, isVisitWebsite INTEGER NOT NULL";
        db.execSQL("CREATE TABLE IF NOT EXISTS entries (" + entryColumns + ")");
        // EntrySearchDataSourceFactory refers to this table by the name entry_search, so renaming
        // the table means changing both places.
        db.execSQL("CREATE TABLE IF NOT EXISTS entry_search (" + entryColumns + ", timeStamp INTEGER NOT NULL)");
        // This string is shared by the three module tables: video_module adds subModuleId,
        // mub_module adds isLinear, and muv_module uses the base columns alone.
        String moduleColumns = "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, unique_id TEXT, exclude TEXT,"
                + " include TEXT, title TEXT, url TEXT, orderBy TEXT, orderNum INTEGER NOT NULL, isChannel INTEGER NOT NULL";
        // The module tables keep unique_id, exclude and include as nullable TEXT, while orderNum
        // and isChannel must be given on every insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_module (" + moduleColumns + ", subModuleId TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mub_module (" + moduleColumns + ", isLinear INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS muv_module (" + moduleColumns + ")");
        // youtube_video and youtube_search store duration and view counts as TEXT and name similar
        // data differently (channel against channelTitle, date against publishedAt), so code
        // written for one table's columns will not match the other's.
        db.execSQL("CREATE TABLE IF NOT EXISTS youtube_video (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " kind_id INTEGER NOT NULL, videoId TEXT, title TEXT, channel TEXT, date TEXT, dateMillis INTEGER NOT NULL,"
                + " duration TEXT, views TEXT, thumbUrl TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS youtube_search (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " videoId TEXT, title TEXT, channelTitle TEXT, publishedAt TEXT, timestamp INTEGER NOT NULL,"
                + " duration TEXT, viewCount TEXT, thumbnail TEXT)");
        // These columns match the list RecentWatchedDao passes to RowDao, plus id; renaming a
        // column on only one side makes SQLite reject the inserts or the reads.
        db.execSQL("CREATE TABLE IF NOT EXISTS recent_watched (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " statId INTEGER NOT NULL, statType INTEGER NOT NULL, duration INTEGER NOT NULL, timestamp INTEGER NOT NULL)");
        // video and wp post tables
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("video_post", "video_module_id"));
        // The search, related, recent and saved post tables get null as the second argument;
        // VideoDao and RelatedPostDao pass the same null with their table names.
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("video_post_search", null));
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("video_post_related", null));
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("video_post_recent", null));
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("video_post_saved", null));
        // wp_post_related is served by the wpPostRelated field further down.
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("wp_post_related", null));
        // mub and muv post tables
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("mub_post", "mub_module_id"));
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("mub_post_search", null));
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("mub_post_related", null));
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("mub_post_recent", null));
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("mub_post_saved", null));
        // As with video_post and mub_post, the main table gets a second argument named after its
        // module table, here muv_module_id.
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("muv_post", "muv_module_id"));
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("muv_post_search", null));
        // RelatedPostDao and RelatedPostDataSource both use this exact name, so renaming the table
        // means changing all three.
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("muv_post_related", null));
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("muv_post_recent", null));
        // That makes sixteen post tables: five for each of video, mub and muv (main, search,
        // related, recent, saved), plus wp_post_related.
        db.execSQL(com.garlarex.app.db.post.PostRowDao.createTableSql("muv_post_saved", null));
    }

    // feed, module, YouTube and recent-watched DAOs
    private final app.news.core.data.local.dao.CategoryDaoImpl category =
            new app.news.core.data.local.dao.CategoryDaoImpl(this);
    /**
     * Like every DAO field in this class, it is built once when the database object is
     * constructed, in declaration order, including the fields declared further down between the
     * methods.
     */
    private final app.news.core.data.local.dao.CategoryRefDaoImpl feed =
            new app.news.core.data.local.dao.CategoryRefDaoImpl(this);
    private final app.data.dao.EntryDaoImpl entries = new app.data.dao.EntryDaoImpl(this);
    private final com.reader.base.data.dao.impl.SearchEntryDaoImpl entrySearch =
            new com.reader.base.data.dao.impl.SearchEntryDaoImpl(this);
    private final app.base.core.data.dao.YoutubeKindDao videoModule = new app.base.core.data.dao.YoutubeKindDao(this);
    private final app.common.core.database.dao.MubModuleDao_Impl mubModule =
            new app.common.core.database.dao.MubModuleDao_Impl(this);
    private final app.common.core.database.dao.MuvModuleDao_Impl muvModule =
            new app.common.core.database.dao.MuvModuleDao_Impl(this);
    private final app.base.core.data.dao.youtube.YoutubeVideoDao youtubeVideo =
            new app.base.core.data.dao.youtube.YoutubeVideoDao(this);
    private final app.base.core.data.dao.youtube.YoutubeSearchDao youtubeSearch =
            new app.base.core.data.dao.youtube.YoutubeSearchDao(this);
    private final com.garlarex.app.ads.data.dao.RecentWatchedDao recentWatched =
            new com.garlarex.app.ads.data.dao.RecentWatchedDao(this);

    /**
     * categoryDao and getCategoryDao return this same object, so both callers share one instance.
     */
    @Override
    public app.news.core.data.local.dao.CategoryDaoImpl categoryDao() {
        return category;
    }

    @Override
    public app.news.core.data.local.dao.CategoryRefDaoImpl categoryRefDao() {
        return feed;
    }

    /**
     * categoryRefDao, getDaoS and getFeedDao all return feed; getFeedDao compiles only because
     * CategoryRefDaoImpl is a FeedDao.
     */
    @Override
    public app.news.core.data.local.dao.CategoryRefDaoImpl getDaoS() {
        return feed;
    }

    @Override
    public app.data.dao.EntryDaoImpl entryDao() {
        return entries;
    }

    /**
     * entryDao, feedEntryDao and feedDataSource are three names for one EntryDaoImpl.
     */
    @Override
    public app.data.dao.EntryDaoImpl feedEntryDao() {
        return entries;
    }

    @Override
    public app.data.dao.EntryDaoImpl feedDataSource() {
        return entries;
    }

    @Override
    public com.reader.base.data.dao.impl.SearchEntryDaoImpl searchEntryDao() {
        return entrySearch;
    }

    /**
     * Same instance as searchEntryDao.
     */
    @Override
    public com.reader.base.data.dao.impl.SearchEntryDaoImpl entrySearchDao() {
        return entrySearch;
    }

    @Override
    public app.base.core.data.dao.YoutubeKindDao youtubeKindDao() {
        return videoModule;
    }

    @Override
    public app.base.core.data.dao.YoutubeKindDao getYoutubeKindDao() {
        return videoModule;
    }

    /**
     * youtubeKindDao, getYoutubeKindDao and getDaoF all share videoModule.
     */
    @Override
    public app.base.core.data.dao.YoutubeKindDao getDaoF() {
        return videoModule;
    }

    @Override
    public app.common.core.database.dao.MubModuleDao_Impl getMubModuleDao() {
        return mubModule;
    }

    /**
     * Same object as getMubModuleDao.
     */
    @Override
    public app.common.core.database.dao.MubModuleDao_Impl getDaoT() {
        return mubModule;
    }

    @Override
    public app.common.core.database.dao.MuvModuleDao_Impl getMuvModuleDao() {
        return muvModule;
    }

    /**
     * Same object as getMuvModuleDao.
     */
    @Override
    public app.common.core.database.dao.MuvModuleDao_Impl getDaoZ() {
        return muvModule;
    }

    @Override
    public app.base.core.data.dao.youtube.YoutubeVideoDao youtubeVideoDao() {
        return youtubeVideo;
    }

    @Override
    public app.base.core.data.dao.youtube.YoutubeSearchDao youtubeSearchDao() {
        return youtubeSearch;
    }

    @Override
    public com.garlarex.app.ads.data.dao.RecentWatchedDao recentWatchedDao() {
        return recentWatched;
    }

    // The first commit's getters: the feed and category DAOs, and empty DAOs for those no table or caller uses.

    @Override
    public com.garlarex.app.ads.dao.FeedDao getFeedDao() {
        return feed;
    }

    @Override
    public com.garlarex.app.ads.dao.ArticleDao getArticleDao() {
        // Unlike the field-backed getters, this builds a new anonymous object on every call, as do
        // the getters after it up to getNotificationDao, except getCategoryDao. Two calls never
        // return the same instance, and nothing is kept between them.
        return new com.garlarex.app.ads.dao.ArticleDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.user.CategoryDao getCategoryDao() {
        // Besides getFeedDao, this is the only getter in the block backed by a field; returning
        // category requires CategoryDaoImpl to implement CategoryDao.
        return category;
    }

    @Override
    public com.garlarex.app.ads.dao.app.MenuDao getMenuDao() {
        return new com.garlarex.app.ads.dao.app.MenuDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.app.CacheDao getCacheDao() {
        return new com.garlarex.app.ads.dao.app.CacheDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.app.SettingsDao getSettingsDao() {
        return new com.garlarex.app.ads.dao.app.SettingsDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.ui.ThemeDao getThemeDao() {
        // ThemeDao declares no methods, so the empty anonymous body compiles. The same holds for
        // LayoutDao, TokenDao, UserDao and every interface from getDownloadDao down. Adding an
        // abstract method to any of them forces its anonymous class here to implement it.
        return new com.garlarex.app.ads.dao.ui.ThemeDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.ui.LayoutDao getLayoutDao() {
        return new com.garlarex.app.ads.dao.ui.LayoutDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.SearchDao getSearchDao() {
        return new com.garlarex.app.ads.dao.SearchDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.app.TokenDao getTokenDao() {
        return new com.garlarex.app.ads.dao.app.TokenDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.user.UserDao getUserDao() {
        return new com.garlarex.app.ads.dao.content.user.UserDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.SubscriptionDao getSubscriptionDao() {
        return new com.garlarex.app.ads.dao.SubscriptionDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.user.DownloadDao getDownloadDao() {
        return new com.garlarex.app.ads.dao.content.user.DownloadDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.media.TagDao getTagDao() {
        return new com.garlarex.app.ads.dao.content.media.TagDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.AuthorDao getAuthorDao() {
        return new com.garlarex.app.ads.dao.content.AuthorDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.post.CommentDao getCommentDao() {
        return new com.garlarex.app.ads.dao.content.post.CommentDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.post.BookmarkDao getBookmarkDao() {
        return new com.garlarex.app.ads.dao.content.post.BookmarkDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.post.FavoriteDao getFavoriteDao() {
        return new com.garlarex.app.ads.dao.content.post.FavoriteDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.post.ReadHistoryDao getReadHistoryDao() {
        return new com.garlarex.app.ads.dao.content.post.ReadHistoryDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.media.SectionDao getSectionDao() {
        return new com.garlarex.app.ads.dao.content.media.SectionDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.media.PlaylistDao getPlaylistDao() {
        return new com.garlarex.app.ads.dao.content.media.PlaylistDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.media.ChannelDao getChannelDao() {
        return new com.garlarex.app.ads.dao.content.media.ChannelDao() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.user.DatabaseProvider getDatabaseProvider() {
        return new com.garlarex.app.ads.dao.content.user.DatabaseProvider() {
        };
    }

    @Override
    public com.garlarex.app.ads.dao.content.user.NotificationDao getNotificationDao() {
        // This is the last of the object-per-call getters; every getter after it returns a stored
        // field.
        return new com.garlarex.app.ads.dao.content.user.NotificationDao() {
        };
    }

    // video and wp post DAOs
    private final com.reader.app.data.local.db.video.WpPostRowDao videoPost =
            new com.reader.app.data.local.db.video.WpPostRowDao(this);
    /**
     * The six fields of this block are named after the six video and wp post tables, in
     * createAllTables order.
     */
    private final com.garlarex.app.ads.dao.content.media.VideoDao videoPostSearch =
            new com.garlarex.app.ads.dao.content.media.VideoDao(this);
    private final app.news.base.data.local.room.dao.RelatedVideoDaoImpl videoPostRelated =
            new app.news.base.data.local.room.dao.RelatedVideoDaoImpl(this);
    /**
     * The recent and saved video DAOs are each returned by a single getter.
     */
    private final app.ads.db.dao.RecentVideoDao videoPostRecent = new app.ads.db.dao.RecentVideoDao(this);
    private final app.ads.db.dao.SavedVideoDao videoPostSaved = new app.ads.db.dao.SavedVideoDao(this);
    private final news.reader.core.data.dao.wp.WpPostDataSourceImpl wpPostRelated =
            new news.reader.core.data.dao.wp.WpPostDataSourceImpl(this);

    /**
     * wpPostRowDao and videoPostDao both return the videoPost field.
     */
    @Override
    public com.reader.app.data.local.db.video.WpPostRowDao wpPostRowDao() {
        return videoPost;
    }

    @Override
    public com.reader.app.data.local.db.video.WpPostRowDao videoPostDao() {
        return videoPost;
    }

    /**
     * videoDao, searchVideoDao and getVideoDao return the same VideoDao on video_post_search, so
     * they share its deleteStatement and insertion adapter.
     */
    @Override
    public com.garlarex.app.ads.dao.content.media.VideoDao videoDao() {
        return videoPostSearch;
    }

    @Override
    public com.garlarex.app.ads.dao.content.media.VideoDao searchVideoDao() {
        return videoPostSearch;
    }

    @Override
    public com.garlarex.app.ads.dao.content.media.VideoDao getVideoDao() {
        return videoPostSearch;
    }

    @Override
    public app.news.base.data.local.room.dao.RelatedVideoDaoImpl relatedVideoDao() {
        return videoPostRelated;
    }

    @Override
    public app.ads.db.dao.RecentVideoDao recentVideoDao() {
        return videoPostRecent;
    }

    @Override
    public app.ads.db.dao.SavedVideoDao savedVideoDao() {
        return videoPostSaved;
    }

    /**
     * wpPostDataSource and getWpPostDataSource share wpPostRelated; the second compiles only if
     * WpPostDataSourceImpl implements WpPostDataSource, whose findAll returns WpPostEntity rows.
     */
    @Override
    public news.reader.core.data.dao.wp.WpPostDataSourceImpl wpPostDataSource() {
        return wpPostRelated;
    }

    @Override
    public com.garlarex.app.ads.dao.content.WpPostDataSource getWpPostDataSource() {
        return wpPostRelated;
    }

    // mub and muv post DAOs
    private final news.reader.core.data.local.dao.mub.MubPostDao_Impl mubPost =
            new news.reader.core.data.local.dao.mub.MubPostDao_Impl(this);
    /**
     * The ten fields of this block are named after the ten mub and muv post tables, in
     * createAllTables order.
     */
    private final com.main.app.data.local.dao.mub.MubPostRelatedDao mubPostSearch =
            new com.main.app.data.local.dao.mub.MubPostRelatedDao(this);
    private final app.news.core.data.local.db.dao.MubPostRelatedDbImpl mubPostRelated =
            new app.news.core.data.local.db.dao.MubPostRelatedDbImpl(this);
    private final com.main.app.data.local.dao.mub.RecentPostDao mubPostRecent =
            new com.main.app.data.local.dao.mub.RecentPostDao(this);
    private final com.main.app.data.local.dao.mub.SavedPostDao mubPostSaved =
            new com.main.app.data.local.dao.mub.SavedPostDao(this);
    private final com.main.app.data.db.dao.muv.MuvPostDao muvPost = new com.main.app.data.db.dao.muv.MuvPostDao(this);
    private final app.main.core.data.local.room.dao.MuvPostTagDao muvPostSearch =
            new app.main.core.data.local.room.dao.MuvPostTagDao(this);
    private final com.garlarex.app.ads.local.room.dao.RelatedPostDaoImpl muvPostRelated =
            new com.garlarex.app.ads.local.room.dao.RelatedPostDaoImpl(this);
    private final app.main.core.data.local.room.dao.MuvPostRecentDao muvPostRecent =
            new app.main.core.data.local.room.dao.MuvPostRecentDao(this);
    private final app.main.core.data.local.room.dao.MuvPostSavedDao muvPostSaved =
            new app.main.core.data.local.room.dao.MuvPostSavedDao(this);

    /**
     * The return type is MubPostDao, a supertype of the field's MubPostDao_Impl, so callers reach
     * the object only through that type.
     */
    @Override
    public app.news.core.data.local.db.dao.MubPostDao mubPostDao() {
        return mubPost;
    }

    /**
     * mubPostRelatedDao returns mubPostSearch, not mubPostRelated; the separate getter
     * mubPostRelatedDb returns mubPostRelated.
     */
    @Override
    public com.main.app.data.local.dao.mub.MubPostRelatedDao mubPostRelatedDao() {
        return mubPostSearch;
    }

    @Override
    public app.news.core.data.local.db.dao.MubPostRelatedDbImpl mubPostRelatedDb() {
        return mubPostRelated;
    }

    @Override
    public com.main.app.data.local.dao.mub.RecentPostDao recentPostDao() {
        return mubPostRecent;
    }

    @Override
    public com.main.app.data.local.dao.mub.SavedPostDao savedPostDao() {
        return mubPostSaved;
    }

    /**
     * muvPostDao and getMuvPostDao return the same muvPost.
     */
    @Override
    public com.main.app.data.db.dao.muv.MuvPostDao muvPostDao() {
        return muvPost;
    }

    @Override
    public com.main.app.data.db.dao.muv.MuvPostDao getMuvPostDao() {
        return muvPost;
    }

    /**
     * Three getters share muvPostSearch: muvPostTagDao, muvPostSearchDao and getMuvPostTagDao.
     */
    @Override
    public app.main.core.data.local.room.dao.MuvPostTagDao muvPostTagDao() {
        return muvPostSearch;
    }

    @Override
    public app.main.core.data.local.room.dao.MuvPostTagDao muvPostSearchDao() {
        return muvPostSearch;
    }

    @Override
    public app.main.core.data.local.room.dao.MuvPostTagDao getMuvPostTagDao() {
        return muvPostSearch;
    }

    /**
     * The return type is the abstract RelatedPostDao, but the object is the RelatedPostDaoImpl
     * built above, whose newRow creates MuvPostItem rows.
     */
    @Override
    public com.garlarex.app.ads.dao.content.post.RelatedPostDao getRelatedPostDao() {
        return muvPostRelated;
    }

    /**
     * muvPostRecentDao and muvPostSavedDao each have a single getter, unlike muvPostDao with two
     * and muvPostTagDao with three.
     */
    @Override
    public app.main.core.data.local.room.dao.MuvPostRecentDao muvPostRecentDao() {
        return muvPostRecent;
    }

    @Override
    public app.main.core.data.local.room.dao.MuvPostSavedDao muvPostSavedDao() {
        return muvPostSaved;
    }
}
