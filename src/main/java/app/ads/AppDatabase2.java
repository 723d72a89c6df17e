/*
 * Gives callers one object for the app's Room database. Every method makes a single call to one
 * DAO of that database and returns its result unchanged, with no caching and no transactions of
 * its own. Many methods come in pairs or triples that make the same DAO call under different
 * names, so changing one leaves its siblings as they were. The methods cover feed categories and
 * sources, feed entries with their read and bookmark flags, the feed search cache, video
 * categories and items, recently watched items, related videos, recent and saved video posts, wp
 * posts, and the mub and muv post tables.
 */
package app.ads;

import app.common.core.database.entity.MuvCategory;
import app.common.core.database.entity.VideoCategory;
import app.data.model.FeedEntry;
import app.news.core.data.model.video.VideoItem;
import com.garlarex.app.ads.data.entity.RecentWatchedItem;
import com.garlarex.app.ads.models.feeds.CategoryRef;
import com.garlarex.app.data.model.feed.FeedCategory;
import com.garlarex.app.db.AppDatabase;
import com.reader.base.data.model.entity.CachedFeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The database wrapper that MyApplication hands out: the Room database under the field names its
 * callers read, and the queries and writes the screens, view models and workers call.
 */
public class AppDatabase2 {
    /**
     * All three fields refer to the single instance passed to the constructor, so callers that use
     * any of the names share one database.
     */
    public final AppDatabase database;
    public final AppDatabase db;
    public final AppDatabase roomDatabase;

    /**
     * The argument is not checked, so a null database shows up only at the first method call.
     */
    public AppDatabase2(AppDatabase database) {
        this.database = database;
        this.db = database;
        this.roomDatabase = database;
    }

    // feed, module, YouTube and recent-watched tables
    public List<FeedCategory> getCategories() {
        // Returns every stored category, with no filter applied here.
        return database.categoryDao().getAll();
    }

    /**
     * Makes the same call as getCategories.
     */
    public List<FeedCategory> getFeedCategories() {
        return getCategories();
    }

    public List<CategoryRef> getAllFeeds() {
        // Only sources whose isFetch flag is 1 are returned; the fragment is handed to the DAO as
        // a condition.
        return database.categoryRefDao().getWhere("isFetch = 1");
    }

    public List<CategoryRef> getFeedsByCategory(int categoryId) {
        // categoryId is bound to the ? placeholder, so only fetchable sources of that one category
        // are returned.
        return database.categoryRefDao().getWhere("category_id = ? AND isFetch = 1", categoryId);
    }

    public ArrayList<CategoryRef> getFeedSources() {
        // Both the fetch flag and the notify flag must be 1; a source with only one of them set is
        // left out.
        return database.categoryRefDao().getWhere("isFetch = 1 AND isNotify = 1");
    }

    public ArrayList<CategoryRef> getSearchableSources() {
        // Filters on isSearch alone, so a source can be searchable even when its isFetch flag is
        // 0.
        return database.categoryRefDao().getWhere("isSearch = 1");
    }

    public CategoryRef getCategoryByUrl(String url) {
        // Runs a full query string, not a condition, and takes the first feed row whose url
        // matches exactly.
        return database.categoryRefDao().first("SELECT * FROM feed WHERE url = ? LIMIT 1", url);
    }

    public int countItemsByLink(int feedId, String url) {
        // Counts the entries of feed feedId whose url matches; a count of zero means that url is
        // not stored for that feed.
        return database.entryDao().countByUrl(feedId, url);
    }

    public int countEntriesByUrl(int feedId, String url) {
        // Makes the same DAO call as countItemsByLink.
        return database.entryDao().countByUrl(feedId, url);
    }

    public int countItemsByTitleAndDate(int feedId, String title, String date) {
        // Matches on the title and date pair within one feed, so entries that share a url but
        // differ in title or date are counted apart.
        return database.entryDao().countByTitleAndDate(feedId, title, date);
    }

    public int countEntriesByTitleAndDate(int feedId, String title, String date) {
        // Makes the same DAO call as countItemsByTitleAndDate.
        return database.entryDao().countByTitleAndDate(feedId, title, date);
    }

    public FeedEntry getItemByLink(int feedId, String url) {
        // Looks up the entry by url within the given feed only.
        return database.entryDao().findByUrl(feedId, url);
    }

    public FeedEntry getEntryByUrl(int feedId, String url) {
        // Makes the same lookup as getItemByLink.
        return database.entryDao().findByUrl(feedId, url);
    }

    public FeedEntry getEntryByUrl(String url) {
        // This overload has no feed id, so the url is matched across all feeds.
        return database.entryDao().findByUrl(url);
    }

    public FeedEntry getEntryById(int id) {
        return database.entryDao().getById(id);
    }

    /** The url of the entry with this id. */
    public String findEntry(int id) {
        // Reads only the url column of the entry, not the whole row.
        return database.entryDao().getUrlById(id);
    }

    public void insertItems(List<FeedEntry> entries) {
        // Inserts the list without returning the new row ids; use insertEntries when the ids are
        // needed.
        database.entryDao().insertAll(entries);
    }

    public List<Long> insertEntries(List<FeedEntry> entries) {
        // Returns the row ids that Room assigns, one per entry in list order.
        return database.entryDao().insertAndReturnIds(entries);
    }

    public int insertEntry(FeedEntry entry) {
        // Uses the DAO's insertion adapter directly and narrows the long row id to int, which
        // gives the right value only while ids stay within int range.
        return (int) database.entryDao().insertionAdapter.insertAndReturnId(entry);
    }

    public void updateItems(List<FeedEntry> entries) {
        // Updates the rows that match each entry's primary key.
        database.entryDao().updateAll(entries);
    }

    public void updateEntries(List<FeedEntry> entries) {
        // Makes the same call as updateItems.
        database.entryDao().updateAll(entries);
    }

    /** Entry ids in the order storage trimming keeps them (bookmarked first, then newest first). */
    public List<Integer> getItemIds() {
        // Callers can keep a leading slice of this list and delete the rest by id.
        return database.entryDao().getIdsToKeepFirst();
    }

    public List<Integer> getEntryIds() {
        // Returns the same order as getItemIds.
        return database.entryDao().getIdsToKeepFirst();
    }

    public void deleteItemsByIds(List<Integer> ids) {
        // Deletes by row id, the ids that getItemIds returns.
        database.entryDao().deleteByIds(ids);
    }

    public void deleteEntriesByIds(List<Integer> ids) {
        database.entryDao().deleteByIds(ids);
    }

    public List<String> getReadItemUids() {
        // Despite the name, the values returned are entry urls, the same keys that setReadState
        // takes.
        return database.entryDao().getReadUrls();
    }

    public List<String> getStarredItemUids() {
        // Returns the urls of bookmarked entries, the keys that setStarredState takes.
        return database.entryDao().getBookmarkedUrls();
    }

    public void setReadState(int isUnread, List<String> urls) {
        // isUnread is an int flag written to every entry whose url is in urls; urls not in the
        // table change nothing.
        database.entryDao().setUnread(isUnread, urls);
    }

    public void updateReadStatus(int isUnread, List<String> urls) {
        // Makes the same call as setReadState.
        database.entryDao().setUnread(isUnread, urls);
    }

    /** Entries have no separate "new" flag: an entry is new while it is unread. */
    public void updateNewStatus(int isUnread, List<String> urls) {
        database.entryDao().setUnread(isUnread, urls);
    }

    public void setStarredState(int isBookmarked, List<String> urls) {
        // isBookmarked is an int flag written to every entry whose url is in the list.
        database.entryDao().setBookmarked(isBookmarked, urls);
    }

    public void updateFavorite(int isBookmarked, List<String> urls) {
        // Makes the same call as setStarredState.
        database.entryDao().setBookmarked(isBookmarked, urls);
    }

    public int countSearchEntriesByUrl(int feedId, String url) {
        // Counts rows in the search-result cache, not in the feed entry table.
        return database.searchEntryDao().countByUrl(feedId, url);
    }

    public int countSearchEntriesByTitleAndDate(int feedId, String title, String date) {
        // Matches search-cache rows of one feed on title and date.
        return database.searchEntryDao().countByTitleAndDate(feedId, title, date);
    }

    public void insertSearchEntries(List<CachedFeedItem> items) {
        // Writes to the search-result cache that refreshFeed empties.
        database.searchEntryDao().insertAll(items);
    }

    public void insertFeedItems(List<CachedFeedItem> items) {
        // Makes the same call as insertSearchEntries, into the same search-cache table.
        database.searchEntryDao().insertAll(items);
    }

    public CachedFeedItem findCachedFeedItem(String url) {
        // Looks up a cached search item by url alone, with no feed id.
        return database.searchEntryDao().findByUrl(url);
    }

    /** Clears the feed search results. */
    public void refreshFeed() {
        database.searchEntryDao().deleteAll();
    }

    public List<VideoCategory> getVideoCategories() {
        // Returns all video categories; the overload below narrows them to one sub-module.
        return database.youtubeKindDao().getAll();
    }

    public List<VideoCategory> getVideoCategories(String subModuleId) {
        return database.youtubeKindDao().getBySubModule(subModuleId);
    }

    public VideoCategory getVideoCategory(int id) {
        // Looks up by the numeric row id; getKindById looks up by the string unique id instead.
        return database.youtubeKindDao().getById(id);
    }

    public VideoCategory getKindById(String uniqueId) {
        return database.youtubeKindDao().getByUniqueId(uniqueId);
    }

    public List<MuvCategory> getMuvCategories() {
        // Returns the muv categories from the muv module DAO, which getMuvModule also uses.
        return database.getMuvModuleDao().getAll();
    }

    public int countByKindAndVideoId(int kindId, String videoId) {
        // Counts videos stored under this category that have this video id.
        return database.youtubeVideoDao().countByKindAndVideoId(kindId, videoId);
    }

    public void saveVideoItems(List<VideoItem> items) {
        // Despite the name, this writes to the video search DAO.
        database.youtubeSearchDao().insertAll(items);
    }

    public void insertRecentWatched(RecentWatchedItem item) {
        // Inserts through the DAO's insertion adapter and discards the row id.
        database.recentWatchedDao().insertionAdapter.insert(item);
    }

    public List<RecentWatchedItem> getRecentWatchedItems() {
        return database.recentWatchedDao().getAll();
    }

    public void deleteRecentWatchedItems(List<Integer> ids) {
        // Deletes recently watched items by their ids.
        database.recentWatchedDao().deleteByIds(ids);
    }


    // video and wp post tables
    public void refreshModule(int moduleId) {
        // Deletes the wp post rows of this one module only.
        database.wpPostRowDao().deleteByModule(moduleId);
    }

    public void runCleanup() {
        // Empties the related-video table, which insertRelatedVideos fills.
        database.relatedVideoDao().deleteAll();
    }

    public void insertRelatedVideos(java.util.List<com.garlarex.app.model.related.RelatedVideoEntity> posts) {
        database.relatedVideoDao().insertAll(posts);
    }

    public void saveRelatedEntities(java.util.List<com.garlarex.app.model.related.RelatedVideoEntity> posts) {
        // Makes the same call as insertRelatedVideos.
        database.relatedVideoDao().insertAll(posts);
    }

    /** Records a watched video; watching it again moves it to the top of the recent list. */
    public void insertSavedPost(app.ads.model.post.SavedPostEntity post) {
        database.recentVideoDao().insert(post);
    }

    public java.util.List<app.ads.model.post.SavedPostEntity> getSavedPosts() {
        // Returns the recently watched video posts from the recent-video DAO.
        return database.recentVideoDao().getAll();
    }

    public void deleteSavedPosts(java.util.List<Integer> postIds) {
        // The ids are post ids, matched through deleteByPostIds, not row ids.
        database.recentVideoDao().deleteByPostIds(postIds);
    }

    public app.ads.model.post.FavoritePost findSavedVideo(int postId) {
        // Looks up a favourite video by post id.
        return database.savedVideoDao().find(postId);
    }

    public void deleteSavedVideo(int postId) {
        database.savedVideoDao().delete(postId);
    }

    public void insertSavedVideo(app.ads.model.post.FavoritePost post) {
        database.savedVideoDao().insert(post);
    }

    public app.ads.model.post.FavoritePost getVideoFavorite(int postId) {
        // Makes the same lookup as findSavedVideo.
        return database.savedVideoDao().find(postId);
    }

    public void deleteVideoFavorite(int postId) {
        // Makes the same delete as deleteSavedVideo.
        database.savedVideoDao().delete(postId);
    }

    public void insertVideoFavorite(app.ads.model.post.FavoritePost post) {
        // Makes the same insert as insertSavedVideo.
        database.savedVideoDao().insert(post);
    }

    public void insertWpPosts(java.util.List<com.garlarex.app.data.entity.WpPostEntity> posts) {
        // Writes to the wp post data source, which syncRelatedPosts empties.
        database.wpPostDataSource().insertAll(posts);
    }

    public void syncRelatedPosts() {
        // Despite the name, this deletes every row of the wp post data source and inserts nothing.
        database.wpPostDataSource().deleteAll();
    }

    // mub and muv post tables
    public app.common.core.database.entity.WordpressCategory getMubModule(int moduleId) {
        // Looks up a mub module by its id.
        return database.getMubModuleDao().getById(moduleId);
    }

    public app.common.core.database.entity.MuvCategory getMuvModule(int moduleId) {
        return database.getMuvModuleDao().getById(moduleId);
    }

    public List<app.common.core.database.entity.WordpressCategory> getMubCategories() {
        return database.getMubModuleDao().getAll();
    }

    public void removePost(int moduleId) {
        // Deletes the mub posts of this one module.
        database.mubPostDao().deleteByModule(moduleId);
    }

    public void resetSearchPosts() {
        // Clears the DAO returned by mubPostRelatedDao, which is a different accessor from the
        // mubPostRelatedDb that resetRelatedPosts clears.
        database.mubPostRelatedDao().deleteAll();
    }

    public void resetRelatedPosts() {
        // Clears the mubPostRelatedDb table, the one that insertRelatedPosts and insertCachedPosts
        // fill.
        database.mubPostRelatedDb().deleteAll();
    }

    public void insertRelatedPosts(java.util.List<com.main.app.common.model.wp.db.CachedPost> posts) {
        database.mubPostRelatedDb().insertAll(posts);
    }

    public void insertCachedPosts(java.util.List<com.main.app.common.model.wp.db.CachedPost> posts) {
        // Makes the same call as insertRelatedPosts.
        database.mubPostRelatedDb().insertAll(posts);
    }

    public void insertPostListItem(com.main.app.data.model.entity.mub.PostListItem item) {
        database.recentPostDao().insert(item);
    }

    public java.util.List<com.main.app.data.model.entity.mub.PostListItem> getPostListItems() {
        // Returns the recent mub post list items.
        return database.recentPostDao().getAll();
    }

    public void deletePostListItems(java.util.List<Integer> postIds) {
        // Deletes recent mub posts by post id.
        database.recentPostDao().deleteByPostIds(postIds);
    }

    public com.main.app.data.model.entity.mub.PostSearchResult getPostById(int postId) {
        // getPostById, findPost and findFavoriteById all make this same lookup in the saved-post
        // DAO.
        return database.savedPostDao().find(postId);
    }

    public com.main.app.data.model.entity.mub.PostSearchResult findPost(int postId) {
        return database.savedPostDao().find(postId);
    }

    public com.main.app.data.model.entity.mub.PostSearchResult findFavoriteById(int postId) {
        return database.savedPostDao().find(postId);
    }

    public void deletePostById(int postId) {
        // Makes the same delete as deletePost.
        database.savedPostDao().delete(postId);
    }

    public void deletePost(int postId) {
        database.savedPostDao().delete(postId);
    }

    public void insertPost(com.main.app.data.model.entity.mub.PostSearchResult post) {
        database.savedPostDao().insert(post);
    }

    public void removeMuvPosts(int moduleId) {
        // Deletes the muv posts of one module only.
        database.muvPostDao().deleteByModule(moduleId);
    }

    public void refreshSearch() {
        // Empties the muv post search table.
        database.muvPostSearchDao().deleteAll();
    }

    public void refreshRelatedPosts() {
        // Empties the related-post table, which insertMuvPosts and saveRelatedPosts fill.
        database.getRelatedPostDao().deleteAll();
    }

    public void insertMuvPosts(java.util.List<com.garlarex.app.model.muv.MuvPostItem> posts) {
        // Writes to the related-post DAO, not to the muv post table that removeMuvPosts clears.
        database.getRelatedPostDao().insertAll(posts);
    }

    public void saveRelatedPosts(java.util.List<com.garlarex.app.model.muv.MuvPostItem> posts) {
        database.getRelatedPostDao().insertAll(posts);
    }

    public void insertMuvPostCategory(app.main.core.data.model.post.muv.MuvPostCategory item) {
        database.muvPostRecentDao().insert(item);
    }

    public java.util.List<app.main.core.data.model.post.muv.MuvPostCategory> getMuvPostCategories() {
        // Returns the recent muv post categories.
        return database.muvPostRecentDao().getAll();
    }

    public void deleteMuvPostCategories(java.util.List<Integer> postIds) {
        // Deletes recent muv post categories by post id.
        database.muvPostRecentDao().deleteByPostIds(postIds);
    }

    public app.main.core.data.model.post.muv.MuvSearchItem getMuvFavorite(int postId) {
        // getMuvFavorite, findFavorite and getFavoriteById all make this same lookup in the saved
        // muv post DAO.
        return database.muvPostSavedDao().find(postId);
    }

    public app.main.core.data.model.post.muv.MuvSearchItem findFavorite(int postId) {
        return database.muvPostSavedDao().find(postId);
    }

    public app.main.core.data.model.post.muv.MuvSearchItem getFavoriteById(int postId) {
        return database.muvPostSavedDao().find(postId);
    }

    public void deleteMuvFavorite(int postId) {
        // Makes the same delete as deleteFavorite.
        database.muvPostSavedDao().delete(postId);
    }

    public void deleteFavorite(int postId) {
        database.muvPostSavedDao().delete(postId);
    }

    public void insertMuvFavorite(app.main.core.data.model.post.muv.MuvSearchItem item) {
        // Makes the same insert as insertFavorite.
        database.muvPostSavedDao().insert(item);
    }

    public void insertFavorite(app.main.core.data.model.post.muv.MuvSearchItem item) {
        database.muvPostSavedDao().insert(item);
    }
}
