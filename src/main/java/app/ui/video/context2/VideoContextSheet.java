/*
 * Bottom sheet that shows one video post from an argument bundle: thumbnail, expandable title,
 * subtitle languages, rating badge, share buttons, a favorite button, and either an EPG link or
 * the Twitter share. The bundle is taken at creation and kept across recreation under "key_bundle"
 * in saved state. Most optional details come from the "x_stream_data" JSON, which getXData parses
 * again on every call. Once the activity exists, the sheet starts a rating fetch and a
 * favorite-state load. Each runs on its own single-thread executor and reaches the sheet only
 * through a weak reference. PostSaver toggles the post in the app database.
 */
package app.ui.video.context2;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ConfigurationCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.model.imdb.IMDbJson;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;
import com.garlarex.app.model.streaming.XSubtitle;
import com.garlarex.app.ui.view.ExpandableTextView;

import app.config.AppConfig;
import app.ads.AppDatabase2;
import app.ads.model.post.FavoritePost;
import app.news.core.util.AppUtils;
import com.main.app.util.HttpClientFactory;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoContextSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_STATE = 0;
    public static final String TAG = "VideoContextSheet";

    public ImageView thumbView;
    public FrameLayout playContainer;
    public ExpandableTextView titleView;
    public TextView ratingView;
    public TextView subtitlesView;
    public LinearLayout subtitlesHolder;
    public FrameLayout whatsappShare;
    public FrameLayout facebookShare;
    public LinearLayout twitterContainer;
    public FrameLayout twitterShare;
    public FrameLayout moreShare;
    public LinearLayout epgContainer;
    public FrameLayout epgView;
    public FloatingActionButton favoriteButton;

    /**
     * Every view method reads this bundle. onCreate sets it, and the restore step can replace it;
     * it is null before either runs.
     */
    public Bundle args;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // getBundle returns null when "key_bundle" is missing, which would leave args null for the
        // methods that read it later.
        if(savedInstanceState != null) {
            args = savedInstanceState.getBundle("key_bundle");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses between the dark and light no-top-bar sheet themes from AppUtils.isDarkTheme,
        // passing STYLE_NORMAL with it.
        S0(STYLE_NORMAL, AppUtils.isDarkTheme(l()) ? R.style.BottomSheetDialogTheme_Dark_NoTopBar : R.style.BottomSheetDialogTheme_Light_NoTopBar);

        Bundle csArgs = g_4;
        // args changes only when g_4 is non-null, so an earlier bundle survives otherwise.
        if (csArgs != null) {
            args = csArgs;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the view itself.
        View root = inflater.inflate(R.layout.fragment_video_context, container, false);

        thumbView = root.findViewById(R.id.videoThumb);
        playContainer = root.findViewById(R.id.btnPlayContainer);
        titleView = root.findViewById(R.id.videoPostTitle);
        ratingView = root.findViewById(R.id.rating);
        subtitlesView = root.findViewById(R.id.tSubtitles);
        subtitlesHolder = root.findViewById(R.id.subHolder);
        whatsappShare = root.findViewById(R.id.share_whatsapp);
        facebookShare = root.findViewById(R.id.share_facebook);
        twitterContainer = root.findViewById(R.id.twitterContainer);
        twitterShare = root.findViewById(R.id.share_twitter);
        moreShare = root.findViewById(R.id.social_more);
        epgContainer = root.findViewById(R.id.epgContainer);
        epgView = root.findViewById(R.id.epg);
        favoriteButton = root.findViewById(R.id.fabFavorite);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Missing keys fall back to empty strings, but args itself must be non-null here or every
        // read throws.
        String title = args.getString("title", "");
        String content = args.getString("content", "");
        String thumb = args.getString("thumb", "");

        // Any Glide or context failure is swallowed and only costs the thumbnail; the rest of the
        // view setup still runs.
        try {
            Context ctx = y0();
            // The same resource id serves as both placeholder and error image.
            int size = AppUtils.getPlaceholderRes(ctx);

            // A fake address makes the error drawable show when there is no thumbnail
            Glide.with(ctx)
                    .load(TextUtils.isEmpty(thumb) ? "https://dummy.example/dfake.jpg" : thumb)
                    .placeholder(size)
                    .error(size)
                    .into(thumbView);
        } catch (Exception ignored) {
        }

        titleView.setInterpolator(new OvershootInterpolator());
        // Tapping the title toggles between expanded and collapsed, using the expanded flag as the
        // current state.
        titleView.setOnClickListener(v -> {
            if (titleView.expanded) {
                titleView.collapse();
            } else {
                titleView.expand();
            }
        });

        SpannableStringBuilder htmlSpan = AppUtils.buildTitleSpan(x0(), title, content);
        // When no span can be built, jsoup strips the markup instead, so "<b>Hi</b>" is shown as
        // "Hi".
        if (htmlSpan != null) {
            titleView.setText(htmlSpan);
        } else {
            // Fall back to the plain text of the HTML title
            org.jsoup.parser.Parser parser = org.jsoup.parser.Parser.htmlParser();
            titleView.setText(parser.parseInput(new StringReader(title), "").text());
        }

        // The play button appears only when getTrela returns a non-empty value.
        playContainer.setVisibility(!TextUtils.isEmpty(getTrela()) ? View.VISIBLE : View.GONE);

        playContainer.setOnClickListener(new PlayClickListener(this));

        List<String> langs = new ArrayList<>();

        XData xData = getXData();
        // Subtitles are listed only when the stream JSON parses and holds a non-empty subtitle
        // list.
        if (xData != null
                && xData.xSubtitle != null && !xData.xSubtitle.isEmpty()) {

            ArrayList<XSubtitle> subtitles = new ArrayList<>();

            for (XSubtitle sub : xData.xSubtitle) {
                String lang = sub.subLanguageCode;

                String langFull = null;
                try {
                    // Turns the language code into a display name in the first locale of the
                    // current configuration. For example, "fr" on an English device becomes
                    // "French". An unknown code such as "xx" comes back unchanged and is cleared
                    // by the check below.
                    langFull = new Locale(lang).getDisplayLanguage(ConfigurationCompat.getLocales(z().getConfiguration()).b(0));

                    if (langFull.equalsIgnoreCase(lang)) {
                        langFull = null;
                    }
                } catch (Exception ignore) {}

                // Builds a fresh XSubtitle for each entry, so the parsed list is not touched. The
                // server's subLanguage is used when no display name was found.
                XSubtitle xSub = new XSubtitle();
                xSub.subLanguageCode = lang;
                xSub.subLanguage = TextUtils.isEmpty(langFull) ? sub.subLanguage : langFull;
                xSub.subUrl = sub.subUrl;
                subtitles.add(xSub);
            }

            // SubtitleLanguageComparator decides the order in which the names are shown.
            Collections.sort(subtitles, SubtitleLanguageComparator.COMPARATOR);

            for (XSubtitle sub : subtitles) {
                // Entries that lack a language name or a URL are dropped, while duplicate names
                // are kept.
                if (!TextUtils.isEmpty(sub.subLanguage) && !TextUtils.isEmpty(sub.subUrl)) {
                    langs.add(sub.subLanguage);
                }
            }
        }

        subtitlesHolder.setVisibility(!langs.isEmpty() ? View.VISIBLE : View.GONE);

        if (!langs.isEmpty()) {
            // For example, ["English", "French"] is shown as "English, French".
            String sLang = TextUtils.join(", ", langs);
            subtitlesView.setText(sLang);
        }

        String shareUrl = args.getString("url");
        // Uses -1 as the post id when "post_id" is absent. The URL is passed in two argument
        // positions.
        Bundle shareParams = AppUtils.createShareBundle(args.getInt("post_id", -1),
                title,
                shareUrl,
                args.getString("thumbFull"),
                args.getString("url"),
                E(R.string.scheme_my_app));

        // Each share listener gets this sheet and the same share bundle.
        whatsappShare.setOnClickListener(new ShareWhatsAppListener(this, shareParams));

        facebookShare.setOnClickListener(new ShareClickListener(this, shareParams));

        twitterShare.setOnClickListener(new TwitterShareClickListener(this, shareParams));

        moreShare.setOnClickListener(new DialogClickListener(this, shareParams));

        // The favorite button's click and long-click handlers both receive this sheet.
        favoriteButton.setOnClickListener(new RetryClickListener(this));

        favoriteButton.setOnLongClickListener(new FavoriteLongClickListener(this));

        XData xData2 = getXData();
        String rating = "";
        if (xData2 != null && !TextUtils.isEmpty(xData2.rating)) {
            // Trims the rating, so " 7.5 " becomes "7.5" and is shown through badge_rating. An
            // empty rating or " 0 " hides the badge.
            rating = xData2.rating.trim();
        }
        if (!TextUtils.isEmpty(rating) && !rating.equals("0")) {
            ratingView.setVisibility(View.VISIBLE);
            ratingView.setText(F(R.string.badge_rating, rating));
        } else {
            ratingView.setVisibility(View.GONE);
        }

        XData xData3 = getXData();
        String epgUrl = xData3 != null && !TextUtils.isEmpty(xData3.epgUrl) ? xData3.epgUrl : "";

        // A non-empty EPG URL swaps the Twitter container out for the EPG container; without one,
        // the Twitter share is shown.
        if (!TextUtils.isEmpty(epgUrl)) {
            twitterContainer.setVisibility(View.GONE);
            epgContainer.setVisibility(View.VISIBLE);

            epgView.setOnClickListener(new UrlOpenListener(this, epgUrl));
        } else {
            twitterContainer.setVisibility(View.VISIBLE);
            epgContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        XData xData = getXData();
        // A missing dbId becomes an empty string, and the fetch is still attempted with it.
        RatingFetcher ratingFetcher = new RatingFetcher(this,
                xData != null && !TextUtils.isEmpty(xData.dbId) ? xData.dbId : "");
        try {
            VideoContextSheet fragment = ratingFetcher.fragmentRef.get();
            // Starts background work only while the sheet is still referenced, J() holds and l()
            // is non-null. Exceptions from this setup are swallowed.
            if (fragment != null && fragment.J() && fragment.l() != null) {
                // Each call creates a new executor. Shutting it down right after submitting lets
                // its thread end once the task finishes.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new ImdbFetchRunnable(ratingFetcher, fragment));
                executor.shutdown();
            }
        } catch (Exception ignored) {
        }

        // The favorite-state load starts after the rating fetch has been queued and does not wait
        // for it.
        new ContextLoader(this, args).load();
    }

    /**
     * Holds the sheet weakly, so a pending fetch does not keep a dismissed sheet in memory.
     */
    public static class RatingFetcher {
        public final WeakReference<VideoContextSheet> fragmentRef;
        public final String dbId;

        public RatingFetcher(@NonNull VideoContextSheet fragment, @NonNull String dbId) {
            fragmentRef = new WeakReference<>(fragment);
            this.dbId = dbId;
        }

        /**
         * Returns the parsed rating JSON, or null if anything goes wrong: a request error, a
         * non-success response, an invalid URL or no matching script block.
         */
        @Nullable
        public final IMDbJson fetchRating(@NonNull String dbId) {
            try {
                // Takes a client from HttpClientFactory with the arguments true, 5 and 5, and
                // limits its dispatcher to one request at a time.
                OkHttpClient client = HttpClientFactory.createClient(true, 5L, 5L);
                client.dispatcher().setMaxRequests(1);

                // String.format inserts dbId, so the configured URL must carry the matching format
                // specifier.
                String url = String.format(AppConfig.getImdbUrl(), dbId);

                // Plain GET request without extra headers or tags
                Headers.Builder headersBuilder = new Headers.Builder();
                HttpUrl httpUrl = HttpUrl.parse(url);
                // A URL that cannot be parsed throws here, and the catch below turns that into a
                // null result.
                if (httpUrl == null) {
                    throw new IllegalStateException("url == null");
                }
                Headers headers = headersBuilder.build();

                // execute() blocks the calling thread until the response arrives, so fetchRating
                // belongs on a background thread.
                Response response = client.newCall(new Request.Builder().url(httpUrl).headers(headers).build()).execute();

                if (response.isSuccessful()) {
                    String body = response.body().string();

                    // The rating is in the JSON-LD block that holds "aggregateRating"
                    org.jsoup.parser.Parser parser = org.jsoup.parser.Parser.htmlParser();
                    // Scans the script tags whose type contains "ld+json" and parses the first one
                    // whose data mentions "aggregateRating". Any later match is ignored.
                    for (org.jsoup.nodes.Element element : parser.parseInput(new StringReader(body), "").select("script[type*=ld+json]")) {
                        if (element != null && element.data().contains("aggregateRating")) {
                            return new Gson().fromJson(element.data(), IMDbJson.class);
                        }
                    }
                } else {
                    // The body is closed on failure to release the connection; on success,
                    // string() reads it to the end.
                    response.body().close();
                }
            } catch (Exception ignored) {
            }

            return null;
        }
    }

    /**
     * Keeps the sheet weakly, together with the bundle the favorite-state task reads.
     */
    public static class ContextLoader {
        public final WeakReference<VideoContextSheet> fragmentRef;
        public final Bundle args;

        public ContextLoader(@NonNull VideoContextSheet fragment, @NonNull Bundle args) {
            fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }

        @SuppressWarnings("DuplicatedCode")
        public void load() {
            try {
                VideoContextSheet fragment = fragmentRef.get();
                if (fragment != null && fragment.J() && fragment.l() != null) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new LoadFavoriteRunnable(this, fragment));
                    executor.shutdown();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Runs its database reads and writes on whatever thread calls save(), and does nothing if the
     * sheet is gone.
     */
    public static class PostSaver {
        public final WeakReference<VideoContextSheet> fragmentRef;
        public final Bundle args;

        public PostSaver(@NonNull VideoContextSheet fragment, @NonNull Bundle args) {
            fragmentRef = new WeakReference<>(fragment);
            this.args = args;
        }

        // Removes the post from the saved ones if present, otherwise saves it
        public final void save() {
            try {
                VideoContextSheet fragment = fragmentRef.get();
                if (fragment != null && fragment.J() && fragment.l() != null) {
                    Context context = fragment.l();
                    AppDatabase2 db = ((MyApplication) context.getApplicationContext()).getDatabase();

                    // getInt without a default gives 0 when "post_id" is missing.
                    int postId = args.getInt("post_id");
                    if (db.findSavedVideo(postId) != null) {
                        db.deleteSavedVideo(postId);
                    } else {
                        FavoritePost post = new FavoritePost();
                        post.postId = postId;
                        post.title = args.getString("title", "");
                        post.date = args.getString("date", "");
                        post.dateMillis = args.getLong("date_millis", 0);
                        post.content = args.getString("content", "");
                        // "format" has no default and may be stored as null, unlike the other
                        // strings.
                        post.format = args.getString("format");
                        post.posta = args.getString("posta", "");
                        post.thumb = args.getString("thumb", "");
                        post.thumbFull = args.getString("thumbFull", "");
                        post.videoUrl = args.getString("videoUrl", "");
                        post.xStreamData = args.getString("x_stream_data", "");
                        post.url = args.getString("url", "");
                        post.tags = args.getString("tags", "");
                        // The boolean is stored as 1 or 0.
                        post.isIframe = args.getBoolean("is_iframe") ? 1 : 0;
                        // Records when the post was saved, not when it was published.
                        post.timestamp = System.currentTimeMillis();

                        db.insertSavedVideo(post);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current args under the key that the restore step reads back.
        outState.putBundle("key_bundle", args);
    }

    /** The title and text the title view shows, in full. */
    @NonNull
    public final String getFullText() {
        // Throws if called before onCreateView has bound titleView.
        return titleView.getText().toString();
    }

    @NonNull
    public final String getTrela() {
        // Returns an empty string, never null, when there is no stream data or no trela value.
        XData xData = getXData();
        return xData != null && !TextUtils.isEmpty(xData.trela) ? xData.trela : "";
    }

    @Nullable
    public final XData getXData() {
        try {
            // Gson returns null for a missing string, and malformed JSON throws into the catch.
            // Either way the method returns null.
            String data = args.getString("x_stream_data");
            StreamData sd = new Gson().fromJson(data, StreamData.class);
            if (sd != null && sd.xData != null) {
                return sd.xData;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * The bundle needs the keys this sheet reads, such as "x_stream_data", "title", "thumb" and
     * "post_id".
     */
    public static VideoContextSheet newInstance(@NonNull Bundle args) {
        VideoContextSheet bin = new VideoContextSheet();
        bin.D0(args);

        return bin;
    }
}
