/*
 * Fetches every stored feed source, stores new or changed entries and posts one notification for
 * what is new. doWork walks the sources from getFeedSources and tries fetchFeedWithClient first.
 * It falls back to fetchFeedWithJsoup when the response is unsuccessful or the call throws. Both
 * paths parse with the JSON or RSS parser chosen by the source type and pass the entries to
 * saveEntries, which returns the row ids of newly inserted entries. Those ids are gathered across
 * all sources, reloaded from the database and handed to showNotification. enqueueOneTimeSync
 * starts a single run flagged as push-triggered, which lets the notification show even while the
 * app is in the foreground.
 */
package com.garlarex.app.service.feed

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import android.text.Html
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.bumptech.glide.Glide
import app.config.AppConfig
import app.ads.AppDatabase2
import app.data.dao.EntryDaoImpl
import com.garlarex.app.ads.models.feeds.CategoryRef
import app.data.model.FeedEntry
import com.reader.base.parser.JsonFeedParser
import com.reader.base.parser.RssFeedParser
import app.news.core.util.AppUtils
import com.main.app.util.HttpClientFactory
import app.common.core.util.NotificationHelper
import app.common.core.util.NotificationImageTarget
import com.garlarex.app.utils.PrefsHelper
import com.garlarex.R
import com.garlarex.app.AppLifecycleObserver
import com.garlarex.app.MyApplication

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONArray
import org.jsoup.Jsoup

import java.util.concurrent.TimeUnit

/**
 * doWork reports failure only when no feed source is stored; any later exception is swallowed and
 * the run still ends in success.
 */
class FeedPeriodicSyncWorker(var context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    @Suppress("SpellCheckingInspection")
    override fun doWork(): Result {
        try {
            if (context == null) context = applicationContext
            // enqueueOneTimeSync sets this flag to true; when it is absent it reads as false.
            val isFromOneSignal = this.inputData.getBoolean("is_from_onesignal", false)
            val client = HttpClientFactory.create(true, 15L, 20L)
            val db = (context as MyApplication).getDatabase()
            // The cast expects the database to return an ArrayList; an empty list ends the run
            // before any network call.
            val categories = db.getFeedSources() as ArrayList<CategoryRef>
            if (categories.isEmpty()) return Result.failure()

            val feedIds = ArrayList<Long>()
            for (categoryRef in categories) {
                try {
                    // Sources whose URL encodes to an empty string are skipped without a request.
                    // The allowed-character set leaves slashes, query separators and existing
                    // percent escapes as they are, so only other characters, such as spaces, get
                    // percent-encoded.
                    if (TextUtils.isEmpty(Uri.encode(categoryRef.url, "@=&*+-_.,:!?()/~'%"))) continue

                    // A null result means the server answered with a non-success status, which
                    // triggers the Jsoup path. An empty list means the fetch worked but nothing
                    // was newly inserted, so no fallback is tried.
                    val ids = fetchFeedWithClient(db, client, categoryRef)
                    if (ids != null) {
                        if (ids.isEmpty()) continue
                        feedIds.addAll(ids)
                    } else {
                        val jsoupIds = fetchFeedWithJsoup(db, categoryRef)
                        if (jsoupIds.isEmpty()) continue
                        feedIds.addAll(jsoupIds)
                    }
                } catch (unused: Exception) {
                    // The HTTP client failed, so try once more with Jsoup
                    if (!TextUtils.isEmpty(categoryRef.url)) {
                        // fetchFeedWithJsoup catches its own exceptions, so one failing source
                        // never stops the loop.
                        val jsoupIds = fetchFeedWithJsoup(db, categoryRef)
                        if (jsoupIds.isNotEmpty()) feedIds.addAll(jsoupIds)
                    }
                }
            }

            if (feedIds.isNotEmpty()) {
                // Entries are reloaded by id, so the notification shows the stored rows rather
                // than the parsed objects.
                val feedItems = (db.database.feedEntryDao() as EntryDaoImpl).getEntriesByIds(feedIds)
                if (feedItems.isNotEmpty()) showNotification(feedItems, isFromOneSignal)
            }
            // Reached after the loop whenever no exception escaped, even when nothing new was
            // found.
            AppConfig.onFeedsSynced(context)
        } catch (unused2: Exception) {
        }
        return Result.success()
    }

    /**
     * Splits parsed entries into new ones, which are inserted, and ones whose URL is already
     * stored for the same feed, which are merged and updated. It then trims storage and re-applies
     * flags. Only ids of inserted rows are returned, so updated entries never cause a
     * notification. Example: three entries, one with a stored URL and one matching a stored title
     * and date, give one update, one skip and one insert.
     */
    fun saveEntries(db: AppDatabase2, entries: List<FeedEntry>): List<Long> {
        val ids = ArrayList<Long>()
        if (entries.isNotEmpty()) {
            val newEntries = ArrayList<FeedEntry>()
            val updatedEntries = ArrayList<FeedEntry>()
            for (feedEntry in entries) {
                var exists = false
                try {
                    // A failed lookup counts as not existing, so the entry falls through to the
                    // title-and-date check.
                    exists = db.countEntriesByUrl(feedEntry.feedId, feedEntry.url) > 0
                } catch (unused: Exception) {
                }
                if (!exists) {
                    var duplicate = false
                    try {
                        // A match here means the same title and date already exist under another
                        // URL; such entries are dropped, not updated.
                        duplicate = db.countEntriesByTitleAndDate(feedEntry.feedId, feedEntry.title, feedEntry.date) > 0
                    } catch (unused2: Exception) {
                    }
                    if (!duplicate) {
                        newEntries.add(feedEntry)
                    }
                    continue
                }
                // Keep the stored identity and state, take the fresh content
                val fromDb = db.getEntryByUrl(feedEntry.feedId, feedEntry.url)
                val merged = FeedEntry()
                merged.id = fromDb.id
                merged.feedId = fromDb.feedId
                merged.postId = fromDb.postId
                merged.feedTitle = feedEntry.feedTitle
                merged.isShowInHome = feedEntry.isShowInHome
                merged.isVisitWebsite = feedEntry.isVisitWebsite
                merged.title = feedEntry.title
                merged.author = feedEntry.author
                // Date, URL and the read and bookmark flags come from the stored row, so a refresh
                // keeps the entry's place and the user's state.
                merged.date = fromDb.date
                merged.dateMillis = fromDb.dateMillis
                merged.url = fromDb.url
                merged.thumbUrl = feedEntry.thumbUrl
                merged.content = feedEntry.content
                merged.excerpt = feedEntry.excerpt
                merged.isUnread = fromDb.isUnread
                merged.isBookmarked = fromDb.isBookmarked
                updatedEntries.add(merged)
            }
            if (newEntries.isNotEmpty()) {
                val insertedIds = db.insertEntries(newEntries)
                if (insertedIds.isNotEmpty()) {
                    ids.addAll(insertedIds)
                } else {
                    // When the insert returns no ids, they are looked up by URL one at a time.
                    // Lookups that throw are skipped, so the list can be shorter than newEntries.
                    for (feedEntry2 in newEntries) {
                        try {
                            ids.add((db.database.feedEntryDao() as EntryDaoImpl).getIdByUrl(feedEntry2.url))
                        } catch (unused3: Exception) {
                        }
                    }
                }
            }
            if (updatedEntries.isNotEmpty()) db.updateEntries(updatedEntries)

            // The limit is 500 when the preference was never set.
            val currentLimit = PreferenceManager.getDefaultSharedPreferences(context).getInt("items_storage_limit", 500)
            try {
                // Remove the entries beyond the configured storage limit
                val listO = db.getEntryIds() as ArrayList<Int>
                if (listO.isNotEmpty() && listO.size > currentLimit) {
                    // Indices start at zero, so keeping i <= limit - 1 keeps exactly the first
                    // limit ids. Example: limit 500 and 503 ids deletes indices 500 to 502, three
                    // rows. Which rows survive depends on the order in which getEntryIds returns
                    // them.
                    val newLimit = currentLimit - 1
                    val limitingList = ArrayList<Int>()
                    for (i in listO.indices) {
                        if (i > newLimit) limitingList.add(listO[i])
                    }
                    db.deleteEntriesByIds(limitingList)
                }
            } catch (unused4: Exception) {
            }

            try {
                // Passes 0 with the list from getBookmarkedUrls and 1 with the list from
                // getUnreadUrls. Each update runs only when its list is non-empty, and a failure
                // in either one is ignored.
                val readItems = db.getReadItemUids()
                if (readItems.isNotEmpty()) db.setReadState(0, readItems)
                val bookmarkedItems = db.getStarredItemUids()
                if (bookmarkedItems.isNotEmpty()) db.setStarredState(1, bookmarkedItems)
            } catch (unused5: Exception) {
            }
        }
        return ids
    }

    /**
     * Returns null only for a non-success HTTP status, which tells doWork to try Jsoup. An
     * exception from execute, or from toHttpUrl on an unparseable URL, reaches doWork's catch,
     * which also falls back. Parse or save errors are swallowed and yield an empty list. Type 1
     * selects the JSON parser; any other type is read as RSS.
     */
    fun fetchFeedWithClient(db: AppDatabase2, client: OkHttpClient, categoryRef: CategoryRef): List<Long>? {
        var arrayList: List<Long> = ArrayList()
        val isJson = categoryRef.isJson == 1
        val encodedUrl = Uri.encode(categoryRef.url, "@=&*+-_.,:!?()/~'%")
        val request = Request.Builder().url(encodedUrl.toHttpUrl()).build()
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            return null
        }
        try {
            arrayList = saveEntries(
                db,
                if (isJson) JsonFeedParser().parseFeedStream(context, categoryRef, response.body!!.byteStream())
                else RssFeedParser().parseRssStream(context, categoryRef, response.body!!.byteStream())
            )
        } catch (unused: Exception) {
        } finally {
            // Closing in finally releases the connection whether parsing succeeded or threw.
            try {
                response.body!!.byteStream().close()
                response.body!!.close()
            } catch (unused2: Exception) {
            }
        }
        return arrayList
    }

    /**
     * Fetches with Jsoup, ignoring the content type so that JSON and RSS bodies are both accepted.
     * For JSON sources the page body text is parsed as a top-level JSON array, unlike the stream
     * parser used on the client path. Any failure gives an empty list.
     */
    fun fetchFeedWithJsoup(db: AppDatabase2, categoryRef: CategoryRef): List<Long> {
        var ids: List<Long> = ArrayList()
        try {
            val isJson = categoryRef.isJson == 1
            val encodedUrl = Uri.encode(categoryRef.url, "@=&*+-_.,:!?()/~'%")
            val connection = Jsoup.connect(encodedUrl)
            connection.ignoreContentType(true)
            connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36")
            // Jsoup takes an int timeout in milliseconds, so 10 seconds becomes 10000.
            connection.timeout(TimeUnit.SECONDS.toMillis(10L).toInt())
            val doc = connection.get()
            ids = saveEntries(
                db,
                if (isJson) JsonFeedParser().parseFeedArray(context, categoryRef, JSONArray(doc.body().text()))
                else RssFeedParser().parseRssDocument(context, categoryRef, doc)
            )
        } catch (unused: Exception) {
        }
        return ids
    }

    /**
     * Posts nothing when notifications are off in PrefsHelper or in the new_post_notifications
     * preference, which defaults to on. An empty list also returns before anything is built.
     */
    @Suppress("SpellCheckingInspection")
    fun showNotification(arrayList: List<FeedEntry>, isFromOneSignal: Boolean) {
        // The first clause is true when the run was push-triggered or the app is not in the
        // foreground, so a push-triggered run notifies even in the foreground.
        if (!(!isFromOneSignal && AppLifecycleObserver.isInForeground) && PrefsHelper.isNotificationsEnabled(context) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("new_post_notifications", true)) {
            val notificationHelper = NotificationHelper(context)
            if (arrayList.isEmpty()) return

            val size = arrayList.size
            val notificationBuilder: NotificationCompat.Builder
            // From Oreo on, the channel carries the importance; before that, the priority is set
            // on the builder itself.
            if (AppUtils.isOreoOrLater()) {
                notificationBuilder = if (size == 1) NotificationCompat.Builder(notificationHelper.context, "new_feeds_channel_high") else NotificationCompat.Builder(notificationHelper.context, "new_feeds_channel_high")
            } else {
                notificationBuilder = NotificationCompat.Builder(notificationHelper.context, "new_feeds_channel_default")
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
            }
            notificationHelper.applyDefaults(notificationBuilder)

            if (size == 1) {
                val feedItem = arrayList[0]
                // This is the quantity string for a count of 1, passed on as the notification
                // title.
                val format = notificationHelper.resources.getQuantityString(R.plurals.notification_new_posts, size, size)

                // Jsoup.parse(...).text() strips HTML tags. A null title or excerpt throws here,
                // doWork's catch swallows it, and nothing is posted.
                val textTitle = Jsoup.parse(feedItem.title!!).text()
                val content = Jsoup.parse(feedItem.excerpt!!).text()
                val imageUrl = feedItem.thumbUrl

                // The stripped excerpt goes through Html.fromHtml again to decode any entities
                // left in the text; the overload that takes flags is used from Nougat on.
                val contentSource = if (AppUtils.isNougatOrLater()) Html.fromHtml(content, 0).toString() else Html.fromHtml(content).toString()
                // With both a title and an image, Glide loads the bitmap asynchronously and hands
                // the builder and texts to NotificationImageTarget. The method then returns before
                // postNotification.
                if (!TextUtils.isEmpty(textTitle) && !TextUtils.isEmpty(imageUrl)) {
                    Glide.with(notificationHelper.applicationContext).asBitmap().load(imageUrl!!).into(NotificationImageTarget(notificationHelper, notificationBuilder, textTitle, contentSource, feedItem, format))
                    return
                } else {
                    // Without an image, the count becomes the title and the stripped entry title
                    // becomes a single inbox line.
                    notificationBuilder.setContentTitle(format)
                    val style = NotificationCompat.InboxStyle()
                    if (!TextUtils.isEmpty(textTitle)) {
                        style.addLine(textTitle)
                        notificationBuilder.setContentText(textTitle)
                    }
                    notificationBuilder.setStyle(style)
                }
            } else {
                notificationBuilder.setContentTitle(notificationHelper.resources.getQuantityString(R.plurals.notification_new_posts, size, size))
                val inboxStyle = NotificationCompat.InboxStyle()
                val arrayList2 = ArrayList<String>()
                // Every non-empty title becomes an inbox line and also goes into the collapsed
                // text.
                for (i in 0 until size) {
                    val title = arrayList[i].title
                    if (!TextUtils.isEmpty(title)) {
                        val text = Jsoup.parse(title!!).text()
                        inboxStyle.addLine(text)
                        arrayList2.add(text)
                    }
                }
                // Above seven entries the summary shows the overflow: 10 entries give size - 7 =
                // 3.
                if (size > 7) {
                    inboxStyle.setSummaryText(notificationHelper.getString(R.string.more_plus, size - 7))
                }
                // The collapsed text joins all titles with commas.
                if (arrayList2.isNotEmpty()) notificationBuilder.setContentText(TextUtils.join(", ", arrayList2))
                notificationBuilder.setStyle(inboxStyle)
            }
            notificationHelper.postNotification(notificationBuilder)
        }
    }

    companion object {
        /**
         * REPLACE under the unique name one_time cancels any pending or running request of that
         * name before enqueuing this one, so repeated triggers end in a single run.
         */
        @JvmStatic
        fun enqueueOneTimeSync(context: Context) {
            val hashMap = HashMap<String, Any>()
            hashMap["is_from_onesignal"] = true

            val inputData = Data(hashMap)
            val builder = OneTimeWorkRequest.Builder(FeedPeriodicSyncWorker::class.java)
            builder.setInputData(inputData)
            val oneTimeWorkRequest = builder.build()

            val instance = WorkManager.getInstance(context)
            instance.beginUniqueWork("one_time", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest).enqueue()
        }
    }
}
