/*
 * Runs a search query against every searchable feed source and caches the results in the
 * entry_search table. doWork reads the search_query input, builds one HTTP client and calls
 * fetchSearchResults for each source. fetchSearchResults builds either a JSON search URL or a site
 * search URL, runs it through executeGet and hands the response to parseSearchResponse. On an
 * IOException or a 403, fetchSearchResultsFallback fetches the same URL again with Jsoup on a
 * separate thread pool. Both paths end in saveSearchResults, which inserts unseen items and
 * updates known ones, using a hand-built Room query and the DAO's update adapter.
 */
package com.garlarex.app.service.feed

import android.content.Context
import android.text.TextUtils

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.work.Worker
import androidx.work.WorkerParameters

import app.config.AppConfig
import app.ads.AppDatabase2
import com.reader.base.data.dao.impl.SearchEntryDaoImpl
import com.reader.base.data.model.entity.CachedFeedItem
import com.garlarex.app.ads.models.feeds.CategoryRef
import com.reader.base.parser.JsonFeedParser
import app.news.core.util.AppUtils
import com.main.app.util.HttpClientFactory
import com.garlarex.app.MyApplication

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.jsoup.Jsoup

import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every exception is swallowed, so doWork always reports success and a failed source leaves no
 * trace.
 */
class FeedSearchWorker(var context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * A non-empty searchUrl marks a JSON endpoint whose answer is an object. Otherwise the site
     * URL and search path are combined, and the answer is parsed as an array.
     */
    fun fetchSearchResults(db: AppDatabase2, client: OkHttpClient, categoryRef: CategoryRef, query: String?) {
        try {
            val isJson = !TextUtils.isEmpty(categoryRef.googleBlogId)
            val searchUrl = if (isJson) AppUtils.buildSearchUrl(query, categoryRef.googleBlogId) else AppUtils.buildSiteSearchUrl(query, categoryRef.web, categoryRef.orderBy)
            val response = executeGet(client, searchUrl)
            // Only a 403 starts the fallback; other failure codes reach parseSearchResponse, which
            // ignores unsuccessful responses. After a 403, this thread still calls
            // parseSearchResponse, which then only closes the body.
            if (!response.isSuccessful && response.code == 403) {
                // Blocked for the HTTP client, so retry the search with Jsoup
                val newFixedThreadPool = Executors.newFixedThreadPool(3)
                // The fallback runs on a newly created pool thread, so this method and doWork
                // return without waiting. Its results can therefore be saved after the worker has
                // finished.
                newFixedThreadPool.execute(Runnable {
                    fetchSearchResultsFallback(db, categoryRef, query)
                })
                newFixedThreadPool.shutdown()
            }
            parseSearchResponse(response, db, categoryRef)
        } catch (unused: IOException) {
            val newFixedThreadPool2 = Executors.newFixedThreadPool(3)
            newFixedThreadPool2.execute(Runnable {
                fetchSearchResultsFallback(db, categoryRef, query)
            })
            newFixedThreadPool2.shutdown()
        }
    }

    /**
     * Chooses the URL the same way as fetchSearchResults, but parses the text of the page body
     * that Jsoup fetched. Any failure is dropped silently.
     */
    fun fetchSearchResultsFallback(db: AppDatabase2, categoryRef: CategoryRef, query: String?) {
        try {
            val isJson = !TextUtils.isEmpty(categoryRef.googleBlogId)
            val searchUrl = if (isJson) AppUtils.buildSearchUrl(query, categoryRef.googleBlogId) else AppUtils.buildSiteSearchUrl(query, categoryRef.web, categoryRef.orderBy)
            val connection = Jsoup.connect(searchUrl)
            connection.ignoreContentType(true)
            connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36")
            // 10 seconds becomes 10000 milliseconds for Jsoup's int timeout.
            connection.timeout(TimeUnit.SECONDS.toMillis(10L).toInt())
            val doc = connection.get()
            val parser = JsonFeedParser()
            val results = if (isJson) parser.parseSearchObject(context, categoryRef, JSONObject(doc.body().text())) else parser.parseSearchArray(context, categoryRef, JSONArray(doc.body().text()))
            saveSearchResults(db, results)
        } catch (unused: Exception) {
        }
    }

    /**
     * This is a blocking call; the caller owns the response and must close its body, which
     * parseSearchResponse does.
     */
    fun executeGet(client: OkHttpClient, url: String): Response {
        val request = Request.Builder().url(url.toHttpUrl()).build()
        return client.newCall(request).execute()
    }

    override fun doWork(): Result {
        try {
            if (context == null) context = applicationContext
            val db = (context as MyApplication).getDatabase()
            // The query is null when no input was supplied and is passed on unchanged to the URL
            // builders.
            val query = this.inputData.getString("search_query")
            val client = HttpClientFactory.create(true, 15L, 20L)
            client.dispatcher.maxRequests = AppConfig.searchClientOption()

            // The cast expects an ArrayList. Each source runs in its own try, so one failing
            // source does not stop the rest.
            val list = db.getSearchableSources() as ArrayList<CategoryRef>
            if (!list.isEmpty()) {
                for (categoryRef in list) {
                    try {
                        fetchSearchResults(db, client, categoryRef, query)
                    } catch (unused: Exception) {
                    }
                }
            }
        } catch (unused2: Exception) {
        }
        return Result.success()
    }

    /**
     * Items whose URL is already stored for their feed are merged and updated. Items matching a
     * stored title and date are dropped, and the rest are inserted. A lookup that throws counts as
     * no match. An empty list does nothing.
     */
    fun saveSearchResults(db: AppDatabase2, list: List<CachedFeedItem>) {
        if (list.isNotEmpty()) {
            val arrayList = ArrayList<CachedFeedItem>()
            val arrayList2 = ArrayList<CachedFeedItem>()
            for (cachedFeedItem in list) {
                val exists = try {
                    db.countSearchEntriesByUrl(cachedFeedItem.feedId, cachedFeedItem.url) > 0
                } catch (unused: Exception) {
                    false
                }
                if (!exists) {
                    val duplicate = try {
                        db.countSearchEntriesByTitleAndDate(cachedFeedItem.feedId, cachedFeedItem.title, cachedFeedItem.date) > 0
                    } catch (unused2: Exception) {
                        false
                    }
                    if (!duplicate) arrayList.add(cachedFeedItem)
                } else {
                    val feedId = cachedFeedItem.feedId
                    val url = cachedFeedItem.url
                    val searchDao = db.database.searchEntryDao() as SearchEntryDaoImpl
                    // Reads the stored row directly with a Room query that binds the feed id and
                    // the URL; a null URL is bound as SQL NULL.
                    val statement = RoomSQLiteQuery.acquire("SELECT * FROM entry_search WHERE feed_id = ? AND url = ? LIMIT 1", 2)
                    statement.bindLong(1, feedId.toLong())
                    if (url == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindString(2, url)
                    }
                    // Room rejects blocking queries inside a suspending transaction, and this
                    // checks for that before querying.
                    searchDao.database.assertNotSuspendingTransaction()
                    val cursor = DBUtil.query(searchDao.database, statement, false, null)
                    val existingItem: CachedFeedItem? = try {
                        // Column indexes are resolved by name, so a missing column throws here.
                        // The finally still closes the cursor and returns the statement to Room's
                        // pool.
                        val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
                        val feedIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "feed_id")
                        val postIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postId")
                        val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title")
                        val authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author")
                        val dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date")
                        val dateMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis")
                        val timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp")
                        val urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url")
                        val thumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl")
                        val contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content")
                        val excerptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt")
                        val isUnreadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isUnread")
                        val isBookmarkedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked")
                        val feedTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "feedTitle")
                        val isShowInHomeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isShowInHome")
                        val isVisitWebsiteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite")
                        // LIMIT 1 gives at most one row; with no row the result is null.
                        if (cursor.moveToFirst()) {
                            val item = CachedFeedItem()
                            item.id = cursor.getInt(idIndex)
                            item.feedId = cursor.getInt(feedIdIndex)
                            item.postId = cursor.getInt(postIdIndex)
                            item.title = cursor.getString(titleIndex)
                            item.author = cursor.getString(authorIndex)
                            item.date = cursor.getString(dateIndex)
                            item.dateMillis = cursor.getLong(dateMillisIndex)
                            item.timeStamp = cursor.getLong(timeStampIndex)
                            item.url = cursor.getString(urlIndex)
                            item.thumbUrl = cursor.getString(thumbUrlIndex)
                            item.content = cursor.getString(contentIndex)
                            item.excerpt = cursor.getString(excerptIndex)
                            item.isUnread = cursor.getInt(isUnreadIndex)
                            item.isBookmarked = cursor.getInt(isBookmarkedIndex)
                            item.feedTitle = cursor.getString(feedTitleIndex)
                            item.isShowInHome = cursor.getInt(isShowInHomeIndex)
                            item.isVisitWebsite = cursor.getInt(isVisitWebsiteIndex)
                            item
                        } else {
                            null
                        }
                    } finally {
                        cursor.close()
                        statement.release()
                    }
                    // Keep the stored identity and state, take the fresh content
                    val merged = CachedFeedItem()
                    merged.id = existingItem!!.id
                    merged.feedId = existingItem.feedId
                    merged.postId = existingItem.postId
                    merged.feedTitle = cachedFeedItem.feedTitle
                    merged.isShowInHome = cachedFeedItem.isShowInHome
                    merged.isVisitWebsite = cachedFeedItem.isVisitWebsite
                    merged.title = cachedFeedItem.title
                    merged.author = cachedFeedItem.author
                    // Date, timestamp, URL and the read and bookmark flags stay from the stored
                    // row, so a repeated search keeps the user's state.
                    merged.date = existingItem.date
                    merged.dateMillis = existingItem.dateMillis
                    merged.timeStamp = existingItem.timeStamp
                    merged.url = existingItem.url
                    merged.thumbUrl = cachedFeedItem.thumbUrl
                    merged.content = cachedFeedItem.content
                    merged.excerpt = cachedFeedItem.excerpt
                    merged.isUnread = existingItem.isUnread
                    merged.isBookmarked = existingItem.isBookmarked
                    arrayList2.add(merged)
                }
            }
            if (arrayList.isNotEmpty()) {
                db.insertSearchEntries(arrayList)
            }
            if (arrayList2.isNotEmpty()) {
                val searchDao = db.database.searchEntryDao() as SearchEntryDaoImpl
                searchDao.database.assertNotSuspendingTransaction()
                // All merged items are updated in one transaction. endTransaction in finally
                // commits only if setTransactionSuccessful was reached; otherwise it rolls back.
                searchDao.database.beginTransaction()
                try {
                    searchDao.updateAdapter.handleMultiple(arrayList2)
                    searchDao.database.setTransactionSuccessful()
                } finally {
                    searchDao.database.endTransaction()
                }
            }
        }
    }

    /**
     * An unsuccessful response is only closed. Otherwise the body is read fully into a string and
     * parsed as an object for searchUrl sources and as an array for the rest. Parse errors are
     * swallowed, and the body is closed in finally on every path.
     */
    fun parseSearchResponse(response: Response, db: AppDatabase2, categoryRef: CategoryRef) {
        try {
            if (response.isSuccessful) {
                val isJson = !TextUtils.isEmpty(categoryRef.googleBlogId)
                try {
                    val parser = JsonFeedParser()
                    val results = if (isJson) {
                        parser.parseSearchObject(context, categoryRef, JSONObject(AppUtils.readStream(response.body!!.byteStream())))
                    } else {
                        parser.parseSearchArray(context, categoryRef, JSONArray(AppUtils.readStream(response.body!!.byteStream())))
                    }
                    saveSearchResults(db, results)
                } catch (unused: Exception) {
                } finally {
                    response.body!!.byteStream().close()
                }
            }
        } catch (unused2: Exception) {
        } finally {
            try {
                response.body!!.close()
            } catch (unused3: Exception) {
            }
        }
    }
}
