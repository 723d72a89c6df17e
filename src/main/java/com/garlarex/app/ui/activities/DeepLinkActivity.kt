/*
 * Turns an incoming link into a Bundle describing one post, while a screen with a progress bar is
 * shown. onCreate hands the launching intent to Firebase Dynamic Links, with success and failure
 * handlers that receive this activity. The nested DeepLinkResolver holds the activity weakly, plus
 * a URL. startLoading shows the progress bar and passes the resolver and activity to a
 * LoadRunnable on a background thread. resolveBundle finds a post id, from an "&xpId=" suffix or
 * from the page's HTML. It then loads the post through either a raw WordPress REST request saved
 * into the local database (extractBundle) or PostApiClient (buildBundleFromPost), and any failure
 * yields null.
 */
package com.garlarex.app.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.garlarex.R
import com.garlarex.app.MyApplication
import com.garlarex.app.api.wordpress.model.Post
import com.garlarex.app.model.streaming.StreamData
import com.garlarex.app.model.streaming.XData
import app.ads.AppDatabase2
import com.garlarex.app.ads.models.feeds.CategoryRef
import app.data.model.FeedEntry
import app.news.core.html.HtmlUtils
import com.reader.base.parser.JsonFeedParser
import app.wordpress.api.PostApiClient
import app.news.core.ui.deeplink.DeepLinkFailureHandler
import app.news.core.ui.deeplink.DeepLinkSuccessHandler
import app.news.core.ui.deeplink.LoadRunnable
import app.news.core.util.AppUtils
import app.news.core.util.DateUtils
import com.main.app.util.HttpClientFactory
import com.garlarex.app.utils.PrefsHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jsoup.Jsoup
import org.jsoup.parser.Parser
import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.Executors

class DeepLinkActivity : BaseActivity() {
    var progressBar: ProgressBar? = null
    /**
     * Gives the intent's data URI as a string, but only when the action equals ACTION_VIEW,
     * ignoring case. A missing intent, another action, or null or empty data all give an empty
     * string.
     */
    val deepLinkUrl: String
        get() {
            val intent: Intent? = getIntent()
            if (intent != null && intent.action != null
                && intent.action.equals(Intent.ACTION_VIEW, ignoreCase = true)
            ) {
                val data: Uri? = intent.data
                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    return data.toString()
                }
            }
            return ""
        }

    /**
     * The success and failure listeners are registered with this activity as their scope, so they
     * are dropped when the activity stops.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_link)
        // The cast is to a nullable ProgressBar, so later code reaches it only through safe calls.
        progressBar = findViewById<View?>(R.id.progress) as ProgressBar?

        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
            .addOnSuccessListener(this, DeepLinkSuccessHandler(this))
            .addOnFailureListener(this, DeepLinkFailureHandler(this))
    }


    /**
     * Coming back to this activity after it was stopped always sends the user on through goHome
     * instead of showing the loading screen again.
     */
    override fun onRestart() {
        super.onRestart()
        goHome(this)
    }

    /**
     * The activity is held in a WeakReference so a slow background load does not keep a finished
     * activity alive. The url is mutable because resolveBundle strips the "&xpId=" suffix from it
     * in place.
     */
    public class DeepLinkResolver(deepLinkActivity: DeepLinkActivity, url: String?) {

        val activityRef: WeakReference<DeepLinkActivity>
        var url: String?

         fun buildBundleFromPost(body: retrofit2.Response<Post>): Bundle? {
            try {
                if (!body.isSuccessful) {
                    return null
                }
                val post: Post = body.body() ?: return null

                // Título do post
                var postTitle: String? = post.title.rendered

                // Data
                val dateStr: String? = post.date
                val isPlusOne = false
                val dateMillis: Long = DateUtils.toMillis(dateStr, isPlusOne)

                // Conteúdo
                val contentHtml = post.content.rendered
                // The first image is searched for in this cleaned text, not in the raw HTML.
                var contentText: String? = HtmlUtils.cleanContent(contentHtml)

                // X-data, se existir
                val rawXData: String? = HtmlUtils.extractStreamJson(post.content.rendered)

                // Thumb: tenta extrair do conteúdo, depois featuredMediaUrl se for imagem
                var thumb: String? = HtmlUtils.findFirstImage(contentText)

                if (TextUtils.isEmpty(/* character = */ thumb) && !TextUtils.isEmpty(
                        /* character = */ post.featuredMediaUrl
                    )
                ) {
                    val u = post.featuredMediaUrl.lowercase()
                    if (u.contains(".jpg")
                        || u.contains(".jpeg")
                        || u.contains(".png")
                        || u.contains(".gif")
                    ) {
                        thumb = post.featuredMediaUrl
                    }
                }

                // Campos extras preenchidos quando existe x-data
                var isLive = false
                var isMuv = false
                var posta: String? = ""
                var isMub: Boolean = false
                var videoUrl: String? = ""
                var trela: String? = ""

                // Gson parses the embedded JSON. Any exception inside this block is swallowed, so
                // fields assigned before the failure keep their new values and the rest keep their
                // defaults.
                if (!TextUtils.isEmpty(/* character = */ rawXData)) {
                    try {
                        val streamData: StreamData? = Gson().fromJson(rawXData, StreamData::class.java)
                        if (streamData != null) {
                            // The stream title is only a fallback for an empty post title.
                            if (TextUtils.isEmpty(/* character = */ postTitle) && !TextUtils.isEmpty(
                                    /* character = */ streamData.title
                                )
                            ) {
                                postTitle = streamData.title
                            }
                            TextUtils.isEmpty(/* character = */ streamData.duration)

                            val x: XData? = streamData.xData
                            if (x != null) {
                                isLive = x.isLive
                                isMuv = x.isMuv
                                // posta do x-data
                                posta = if (!TextUtils.isEmpty(/* character = */ x.posta)) x.posta else ""
                                // thumb do x-data se ainda não houver
                                if (TextUtils.isEmpty(/* character = */ thumb) && !TextUtils.isEmpty(/* character = */ x.thumb)) {
                                    thumb = x.thumb
                                }
                                // trela do x-data se existir
                                trela = if (!TextUtils.isEmpty(/* character = */ x.trela)) x.trela else ""
                                // videoUrl de iframe, se houver
                                videoUrl = ""
                                // A non-empty iframe source switches the is_iframe flag on and
                                // becomes videoUrl; otherwise videoUrl stays empty.
                                if (!TextUtils.isEmpty(/* character = */ x.iframeSrc)) {
                                    isMub = true
                                    videoUrl = x.iframeSrc
                                }
                                // descrição em HTML: remove elementos de bloco sem texto
                                var desc: String? = x.description
                                // Block elements with no text anywhere inside are removed. For
                                // example "<p></p><p>Hi</p>" keeps only "<p>Hi</p>", and a
                                // paragraph holding only an image is removed as well.
                                if (!TextUtils.isEmpty(/* character = */ desc)) {
                                    val doc =
                                        Jsoup.parse(desc!!, "", Parser.htmlParser())
                                    for (element in doc.select("*")) {
                                        if (element != null && element.isBlock && !element.hasText()) {
                                            element.remove()
                                        }
                                    }
                                    desc = doc.body().html()
                                }
                                // descrição substitui o conteúdo
                                if (!TextUtils.isEmpty(/* character = */ desc)) {
                                    // The description replaces the cleaned post content only when
                                    // it is not empty after the clean-up.
                                    contentText = desc
                                }
                            }
                        }
                    } catch (_: Exception) {
                        // ignora parsing errors e segue com defaults
                    }
                }

                // posta default = thumb se vazio
                var posta1: String? = posta
                // When the stream gave no posta, the thumbnail is reused. Example: posta "" and
                // thumb "t.jpg" give posta "t.jpg".
                if (TextUtils.isEmpty(/* character = */ posta1) && !TextUtils.isEmpty(/* character = */ thumb)) {
                    posta1 = thumb!!
                }

                // tags como string separada por vírgulas
                var tagsStr = ""
                val tags: MutableList<Int>? = post.tags
                if (tags != null && !tags.isEmpty()) {
                    // Tag ids are joined with commas, so [3, 7] becomes "3,7". A null or empty
                    // list leaves an empty string.
                    tagsStr = TextUtils.join(",", tags)
                }

                // Monta o Bundle com tudo
                val b = Bundle()
                b.putInt(/* key = */ "post_id", /* value = */ post.id)
                b.putString(
                    /* key = */ "title",
                    /* value = */ postTitle
                )
                b.putString(/* key = */ "date", /* value = */ post.date)
                b.putLong(/* key = */ "date_millis", /* value = */ dateMillis)
                b.putString(
                    /* key = */ "content",
                    /* value = */ contentText
                )
                b.putString(/* key = */ "format", /* value = */ post.format)
                b.putString(
                    /* key = */ "posta",
                    /* value = */ posta1
                )
                b.putString(/* key = */ "thumb", /* value = */ thumb)
                // thumb and thumbFull always carry the same value.
                b.putString(/* key = */ "thumbFull", /* value = */ thumb)
                b.putString(/* key = */ "videoUrl", /* value = */ videoUrl)
                b.putString(/* key = */ "trela", /* value = */ trela)
                b.putString(
                    /* key = */ "x_stream_data",
                    /* value = */ rawXData
                )
                b.putString(/* key = */ "url", /* value = */ post.link)
                b.putString(/* key = */ "tags", /* value = */ tagsStr)
                b.putBoolean(/* key = */ "is_mub", /* value = */ isLive)
                b.putBoolean(/* key = */ "is_muv", /* value = */ isMuv)
                b.putBoolean(/* key = */ "is_iframe", /* value = */ isMub)
                return b
            } catch (ignored: Exception) {
                return null
            }
        }

        /**
         * Makes blocking network calls (Jsoup get, OkHttp and Retrofit execute), so it has to run
         * off the main thread. It returns null when the activity is gone or finishing, when no
         * post id is found, or on any exception.
         */
        fun resolveBundle(): Bundle? {
            try {
                val activity = activityRef.get()
                if (activity != null && !activity.isFinishing) {
                    val ctx = activity.applicationContext
                    // The application context is cast to MyApplication. A failed cast is caught
                    // below and ends in null.
                    val db = (ctx as MyApplication).getDatabase()

                    val client = HttpClientFactory.create(true, 10L, 10L)

                    // id do post informado no link (xpId)
                    var xpId = -1
                    if (url!!.contains("&xpId=")) {
                        val parts = TextUtils.split(url, "&xpId=")
                        url = parts[0]
                        xpId = if (!TextUtils.isEmpty(parts[1]) && TextUtils.isDigitsOnly(parts[1])) {
                            parts[1].toInt()
                        } else {
                            -1
                        }
                    }

                    // This check runs on the URL after the suffix is stripped, and before any page
                    // is fetched.
                    if (AppUtils.shouldSkipUrl(url)) return null

                    // extrai post id via HTML quando não houver no link
                    var postId = xpId
                    if (xpId == -1) {
                        val doc = Jsoup.connect(url!!).get()
                        val shortLinks = doc.select("link[rel=shortlink]")
                        val shortLink = if (shortLinks.isEmpty()) "" else shortLinks[0].attr("href")
                        if (!TextUtils.isEmpty(shortLink) && shortLink.contains("/?p=")) {
                            val parts = TextUtils.split(shortLink, "=")
                            if (!TextUtils.isEmpty(parts[1]) && TextUtils.isDigitsOnly(parts[1])) {
                                postId = parts[1].toInt()
                            }
                        }
                        // Fallback to body classes such as "postid-88". The loop does not break,
                        // so if several classes match, the last one read wins.
                        if (postId == -1) {
                            val classes = doc.body().classNames()
                            if (!classes.isEmpty()) {
                                val it = classes.iterator()
                                while (it.hasNext()) {
                                    val id = it.next()
                                    if (id.startsWith("postid-")) {
                                        val postIdStr = id.replace("postid-", "")
                                        if (!TextUtils.isEmpty(postIdStr) && TextUtils.isDigitsOnly(
                                                postIdStr
                                            )
                                        ) {
                                            postId = postIdStr.toInt()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (postId == -1) return null

                    // rede
                    val u = URL(url)
                    // True when the URL host appears in none of the three stored module host
                    // strings. contains is a plain substring test, so a shorter host can match
                    // inside a longer stored value.
                    val expired =
                        !PrefsHelper.getVideoModuleHost(ctx).contains(u.host) && !PrefsHelper.getMubModuleHost(
                            ctx
                        )
                            .contains(u.host) && !PrefsHelper.getMuvModuleHost(ctx)
                            .contains(u.host)
                    if (expired) {
                        val endpoint = String.format(
                            "%s://%s/wp-json/wp/v2/posts?_embed&include=%s",
                            u.protocol, u.host, postId
                        )
                        val okHttpResponse = executeRequest(client, endpoint)
                        return extractBundle(ctx, okHttpResponse, db)
                    } else {
                        // The first stored module host that contains the URL host is saved. The
                        // static PostApiClient instance is then set to null before getInstance is
                        // called, so the order of these three steps matters.
                        var savedUrl: String? = ""
                        if (PrefsHelper.getVideoModuleHost(ctx).contains(u.host)) {
                            savedUrl = PrefsHelper.getVideoModuleHost(ctx)
                        } else if (PrefsHelper.getMubModuleHost(ctx).contains(u.host)) {
                            savedUrl = PrefsHelper.getMubModuleHost(ctx)
                        } else if (PrefsHelper.getMuvModuleHost(ctx).contains(u.host)) {
                            savedUrl = PrefsHelper.getMuvModuleHost(ctx)
                        }

                        PrefsHelper.saveModuleHost(ctx, savedUrl)
                        PostApiClient.instance = null

                        val mInstance = PostApiClient.getInstance(
                            ctx
                        )

                        // The call is synchronous. Its Retrofit response goes straight to
                        // buildBundleFromPost, which turns a failed status into null.
                        val res = mInstance.getPost(postId).execute()
                        return buildBundleFromPost(res)
                    }
                }
            } catch (ignored: Exception) {
                // mantém null
            }
            return null
        }

        /**
         * Does nothing when the activity is gone or finishing; otherwise it shows the progress bar
         * before handing work to the background thread. Exceptions here are swallowed.
         */
        fun startLoading() {
            try {
                val activity = activityRef.get()
                if (activity != null && !activity.isFinishing) {
                    activity.progressBar?.visibility = View.VISIBLE

                    // A fresh single-thread executor is made per call. shutdown() right after
                    // execute lets the queued task finish and the thread exit afterwards.
                    val executor = Executors.newSingleThreadExecutor()
                    executor.execute(LoadRunnable(this, activity))
                    executor.shutdown()
                }
            } catch (ignored: Exception) {
            }
        }


         /**
          * Synchronous OkHttp call that throws on a network error. The caller owns the returned
          * response and must close it, which extractBundle does.
          */
         fun executeRequest(client: OkHttpClient?, url: String?): Response? {
            val request: Request = Request.Builder()
                .url(url!!)
                .build()
            return client!!.newCall(request).execute()
        }

         /**
          * Parses a REST response into feed entries under a category found by a fixed URL, stores
          * the first entry if it is new, and returns its ids and display fields. If the response
          * is not successful or parsing fails, it returns null.
          */
         fun extractBundle(ctx: Context?, response: Response?, db: AppDatabase2?): Bundle? {
            var bundle: Bundle? = null
            try {
                if (response!!.isSuccessful) {
                    try {
                        val deepCat: CategoryRef? = db!!.getCategoryByUrl("https://deeplink.co2.fake")
                        val entries = JsonFeedParser().parseFeedStream(ctx, deepCat, response.body!!.byteStream())
                        if (!entries.isEmpty()) {
                            // Entries are de-duplicated by URL. An existing row is reused;
                            // otherwise the entry is inserted and reloaded by the id that
                            // insertEntry returns.
                            var first: FeedEntry? = db.getEntryByUrl(entries[0].url)
                            if (first == null) first = db.getEntryById(db.insertEntry(entries[0]))
                            if (first != null) {
                                val deepEntry: FeedEntry = first
                                bundle = Bundle()
                                try {
                                    bundle.putInt("cat_id", deepCat!!.id)
                                    bundle.putInt("entry_id", deepEntry.id)
                                    bundle.putInt("post_id", deepEntry.postId)
                                    bundle.putString("title", deepEntry.title)
                                    bundle.putString("thumb_url", deepEntry.thumbUrl)
                                    bundle.putString("url", deepEntry.url)
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    } catch (ignored: Exception) {
                    } finally {
                        // The body stream is closed here and the body closed again in the outer
                        // finally. Each step has its own try, so a null response or body cannot
                        // escape as an exception.
                        response.body!!.byteStream().close()
                    }
                }
            } catch (ignored: Exception) {
            } finally {

                try {
                    response?.body?.close()
                } catch (ignored: Exception) {
                }
            }
            return bundle
        }

        /**
         * Runs once at construction and only stores the two arguments. No work starts until
         * startLoading is called.
         */
        init {
            activityRef = WeakReference(
                deepLinkActivity
            )
            this.url = url


        }
    }
}
