/*
 * Shows a bottom sheet with one post's details built from a Bundle: thumbnail, title, trailer
 * button, subtitle languages, rating, share buttons, favorite button and an EPG link. Most details
 * come from the JSON string under "x_stream_data", which getStreamData parses with Gson on every
 * call and turns into null on any failure, so each caller falls back to hiding a view or to an
 * empty value. postArgs is set in T, saved under "key_bundle" in o0 and restored in s0; r0 reads
 * it without a null check. N starts two background jobs, each on its own single-thread executor.
 */
package app.ui.video.context;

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

import androidx.core.os.ConfigurationCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.garlarex.R;
import app.config.AppConfig;
import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import app.main.core.data.model.post.muv.MuvSearchItem;
import com.garlarex.app.model.imdb.IMDbJson;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;
import com.garlarex.app.model.streaming.XSubtitle;
import com.garlarex.app.ui.view.ExpandableTextView;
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

public class VideoContextFragment extends BottomSheetDialogFragment {

    /**
     * Used only as the argument to the locale list's b call in r0.
     */
    public static final int DEFAULT_VALUE = 0;

    public ImageView thumbImage;
    public FrameLayout playContainer;
    public ExpandableTextView titleText;
    public TextView ratingText;
    public TextView subtitlesText;
    public LinearLayout subtitlesHolder;
    public FrameLayout shareWhatsApp;
    public FrameLayout shareFacebook;
    public LinearLayout twitterContainer;
    public FrameLayout shareTwitter;
    public FrameLayout shareMore;
    public LinearLayout epgContainer;
    public FrameLayout epgButton;

    public FloatingActionButton favoriteButton;

    /**
     * The post's data, read by key ("title", "content", "thumb", "x_stream_data", "post_id", "url"
     * and others); r0 and the helper classes all read this same Bundle.
     */
    public Bundle postArgs;

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);

        // The dialog style follows AppUtils.isDarkTheme, choosing the dark or light no-top-bar
        // theme.
        S0(0,
                AppUtils.isDarkTheme(l())
                        ? R.style.BottomSheetDialogTheme_Dark_NoTopBar
                        : R.style.BottomSheetDialogTheme_Light_NoTopBar
        );

        Bundle arguments = this.g_4;
        // postArgs is replaced only when g_4 is non-null, so a value that is already there is
        // otherwise kept.
        if (arguments != null) postArgs = arguments;
    }

    // Add post data.
    public static VideoContextFragment newInstance(Bundle args) {
        VideoContextFragment fragment = new VideoContextFragment();
        fragment.D0(args);
        return fragment;
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Every view is looked up once here, and r0 uses them without null checks, so the layout
        // must contain all of these IDs.
        final View v = inflater.inflate(R.layout.fragment_video_context, container, false);

        thumbImage = v.findViewById(R.id.videoThumb);
        playContainer = v.findViewById(R.id.btnPlayContainer);
        titleText = v.findViewById(R.id.videoPostTitle);
        ratingText = v.findViewById(R.id.rating);
        subtitlesText = v.findViewById(R.id.tSubtitles);
        subtitlesHolder = v.findViewById(R.id.subHolder);
        shareWhatsApp = v.findViewById(R.id.share_whatsapp);
        shareFacebook = v.findViewById(R.id.share_facebook);
        twitterContainer = v.findViewById(R.id.twitterContainer);
        shareTwitter = v.findViewById(R.id.share_twitter);
        shareMore = v.findViewById(R.id.social_more);
        epgContainer = v.findViewById(R.id.epgContainer);
        epgButton = v.findViewById(R.id.epg);
        favoriteButton = v.findViewById(R.id.fabFavorite);

        return v;
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        final Bundle args = postArgs; // Data dari fragment saat dipanggil.

        // Missing keys give "", so the steps below never see null for these three strings.
        final String title = args.getString("title", "");
        final String desc = args.getString("content", "");
        final String thumb = args.getString("thumb", "");

        try {
            // Poster.
            final Context ctx = y0();
            // One resource serves as both placeholder and error image; an empty thumb loads a
            // fixed fallback address instead, and any exception here is swallowed so the rest of
            // r0 still runs.
            final int size = AppUtils.getPlaceholderRes(ctx);
            Glide.with(ctx)
                    .load(TextUtils.isEmpty(thumb) ? "https://placeholder.example/image.jpg" : thumb)
                    .placeholder(size)
                    .error(size)
                    .into(thumbImage);
        } catch (Exception ignored) {
        }

        // Title.
        titleText.setInterpolator(new OvershootInterpolator());

        titleText.setOnClickListener(new ExpandTextClickListener(this));
        SpannableStringBuilder span1 = AppUtils.buildTitleSpan(x0(), title, desc);
        // When buildTitleSpan returns null, the title is parsed as HTML and only its text is kept,
        // e.g. "<b>A</b> &amp; B" shows as "A & B".
        if (span1 != null) titleText.setText(span1);
        else {
            // Plain text of the HTML title.
            final org.jsoup.parser.Parser parser = org.jsoup.parser.Parser.htmlParser();
            titleText.setText(parser.parseInput(new StringReader(title), "").text());
        }

        // Movie Trailer URL.
        final String tr = getTrailerUrl();
        // The button is hidden when getTrailerUrl returns "", but the click listener is attached
        // either way.
        playContainer.setVisibility(TextUtils.isEmpty(tr) ? View.GONE : View.VISIBLE);
        playContainer.setOnClickListener(new TrailerClickListener(this));

        // Subtitles.
        final List<String> subs = new ArrayList<>();
        final XData xData1 = getStreamData();

        // The do/while(false) block runs once, and only when the stream data has a non-empty
        // subtitle list.
        if (xData1 != null
                && xData1.xSubtitle != null
                && !xData1.xSubtitle.isEmpty())
            do {
                final List<XSubtitle> tmp = new ArrayList<>();
                for (final XSubtitle iterator : xData1.xSubtitle) {

                    // [fr]
                    final String srcName = iterator.subLanguageCode;

                    // Mapping ISO Code & get name.
                    String translated = null;

                    try {
                        // Locale.getDisplayLanguage names the code in the configured locale, e.g.
                        // "fr" gives "French" under English; an unknown code comes back unchanged,
                        // so an equal result keeps the original subLanguage.
                        final Locale en = new Locale(srcName);
                        final String fullyTranslated = en
                                .getDisplayLanguage(
                                        ConfigurationCompat.getLocales(z().getConfiguration())
                                                .b(DEFAULT_VALUE));
                        if (!fullyTranslated
                                .equalsIgnoreCase(srcName)) {
                            translated = fullyTranslated; // Get translated name.
                        }
                    } catch (final Exception ignored) {
                    }

                    // Changes are written to a copy, so the parsed subtitle objects are left
                    // untouched.
                    final XSubtitle copy = new XSubtitle();
                    copy.subLanguageCode = srcName;
                    copy.subLanguage = TextUtils.isEmpty(translated) ? iterator.subLanguage : translated;
                    copy.subUrl = iterator.subUrl;

                    tmp.add(copy);
                }

                // Sort subtitles.
                Collections.sort(tmp, SubtitleLanguageComparator.INSTANCE);
                for (final XSubtitle t : tmp) {
                    // Entries with no language name or no URL are dropped after sorting; if all of
                    // them are dropped, the holder below is hidden.
                    if (TextUtils.isEmpty(t.subLanguage) || TextUtils.isEmpty(t.subUrl)) {
                        // Skip.
                        continue;
                    }
                    subs.add(t.subLanguage);
                }
            } while (false);
        subtitlesHolder.setVisibility(subs.isEmpty() ? View.GONE : View.VISIBLE);
        if (!subs.isEmpty()) {
            // Names are joined in sorted order, e.g. ["English", "French"] becomes "English,
            // French".
            final String subdub = TextUtils.join(", ", subs);
            subtitlesText.setText(subdub);
        }

        // Share.
        final Bundle sharedArgs = AppUtils.createShareBundle(
                args.getInt("post_id", -1),
                title,
                args.getString("url"),
                args.getString("thumbFull"),
                args.getString("url"),
                E(R.string.scheme_my_app)
        );

        // All four share buttons get the same sharedArgs Bundle.
        shareWhatsApp.setOnClickListener(new WhatsAppShareClickListener(this, sharedArgs));
        shareFacebook.setOnClickListener(new ShareDialogClickListener(this, sharedArgs));
        shareTwitter.setOnClickListener(new TwitterShareClickListener(this, sharedArgs));
        shareMore.setOnClickListener(new ShowDialogClickListener(this, sharedArgs));

        // Favorite.
        favoriteButton.setOnClickListener(new BackgroundLoadClickListener(this));
        favoriteButton.setOnLongClickListener(new FavoriteLongClickListener(this));

        // Parse from x data.
        final XData xData2 = getStreamData();
        // The rating is trimmed, e.g. " 7.8 " becomes "7.8" inside the badge_rating text; an empty
        // value or "0" hides the badge.
        final String rating = xData2 != null && !TextUtils.isEmpty(xData2.rating)
                ? xData2.rating.trim()
                : "";

        if (TextUtils.isEmpty(rating) || rating.equals("0")) {
            // Backend does not contains rating data.
            ratingText.setVisibility(View.GONE);
        } else {
            ratingText.setVisibility(View.VISIBLE);
            ratingText.setText(
                    F(R.string.badge_rating, rating)
            );
        }

        // EPG.
        final XData xData3 = getStreamData();
        final String epgUrl = xData3 != null && !TextUtils.isEmpty(xData3.epgUrl) ? xData3.epgUrl : "";
        // The EPG button and the twitter container are exclusive: the EPG button shows only when
        // an EPG URL exists, and the twitter container shows otherwise.
        if (TextUtils.isEmpty(epgUrl)) {
            twitterContainer.setVisibility(View.VISIBLE);
            epgContainer.setVisibility(View.GONE);
        } else {
            twitterContainer.setVisibility(View.GONE);
            epgContainer.setVisibility(View.VISIBLE);
            epgButton.setOnClickListener(new OpenUrlClickListener(this, epgUrl));
        }
    }

    /**
     * Never returns null: a missing stream data object or an empty trela field both give "".
     */
    public final String getTrailerUrl() {
        final XData xData = getStreamData();
        return xData != null && !TextUtils.isEmpty(xData.trela) ? xData.trela : "";
    }

    /**
     * Parses on every call, so r0 decodes the same JSON four times; a null string, malformed JSON
     * or a null postArgs all end in null.
     */
    public final XData getStreamData() {
        try {
            final String raw = postArgs.getString("x_stream_data");
            final StreamData streamData = new Gson().fromJson(raw, StreamData.class);
            if (streamData != null && streamData.xData != null) {
                return streamData.xData;
            }
        } catch (final Exception ignored) {
        }
        return null;
    }

    @Override
    public void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);

        // Fetches IMDb rating in the background.
        final XData xData = getStreamData();
        // An empty id is still handed to the fetcher; no check here skips the fetch.
        final String dbId = xData != null && !TextUtils.isEmpty(xData.dbId) ? xData.dbId : "";
        final RatingFetcher fetcher = new RatingFetcher(this, dbId);
        try {
            final VideoContextFragment fragment = fetcher.fragmentRef.get();
            // The fetch starts only while J() is true and l() is non-null; the weak reference is
            // read back at once, so it is this fragment.
            if (fragment != null && fragment.J() && fragment.l() != null) {
                final ExecutorService exec_l = Executors.newSingleThreadExecutor();
                exec_l.execute(new ImdbFetchRunnable(fetcher, fragment));
                // shutdown lets the single task finish and then frees the thread; any exception on
                // the way is swallowed.
                exec_l.shutdown();
            }
        } catch (final Exception ignored) {
        }

        // Post details are loaded the same way, through PostLoader's own checks.
        new PostLoader(this, postArgs).load();
    }

    @Override
    public void s0(Bundle s) {
        F = true;
        if (s != null) {
            // The Bundle saved by o0 replaces postArgs; a missing key sets it to null.
            postArgs = s.getBundle("key_bundle");
        }
    }

    @Override
    public void o0(Bundle outState) {
        super.o0(outState);
        // Saved so that s0 can restore the post after recreation.
        outState.putBundle("key_bundle", postArgs);
    }

    /**
     * Starts PostDetailLoaderRunnable with the fragment behind a weak reference, so the queued job
     * does not keep it reachable.
     */
    public static class PostLoader {

        public final WeakReference<VideoContextFragment> fragmentRef;

        public final Bundle args;

        public PostLoader(VideoContextFragment fragment, Bundle bundle) {
            fragmentRef = new WeakReference<>(fragment);
            args = bundle;
        }

        public void load() {
            try {
                final VideoContextFragment fragment = fragmentRef.get();
                // Does nothing unless the fragment still exists, J() is true and l() is non-null.
                if (fragment == null || !fragment.J() || fragment.l() == null) return;

                final ExecutorService exec_l = Executors.newSingleThreadExecutor();
                exec_l.execute(new PostDetailLoaderRunnable(this, fragment));
                exec_l.shutdown();
            } catch (final Exception ignored) {
            }
        }
    }

    /**
     * Adds the post to the favorites table, or removes it if a row with its id exists, so each
     * call flips the saved state.
     */
    public static class FavoriteToggler {

        public final WeakReference<VideoContextFragment> fragmentRef;

        public final Bundle args;

        public FavoriteToggler(VideoContextFragment fragment, Bundle bundle) {
            fragmentRef = new WeakReference<>(fragment);
            args = bundle;
        }

        public final void toggle() {
            try {
                final VideoContextFragment fragment = fragmentRef.get();
                if (fragment == null || !fragment.J() || fragment.l() == null) return;

                // Get database.
                final AppDatabase2 db = ((MyApplication) fragment.l()
                        .getApplicationContext()).getDatabase();

                // A missing "post_id" gives 0, which is then used as the key for the lookup, the
                // delete and the insert.
                final int id = args.getInt("post_id");

                // Add/remove.
                if (db.findFavorite(id) != null) {
                    // Remove.
                    db.deleteFavorite(id);
                } else { // Add.
                    final MuvSearchItem item = new MuvSearchItem();
                    item.postId = id;
                    item.title = args.getString("title", "");
                    item.date = args.getString("date", "");
                    item.dateMillis = args.getLong("date_millis");
                    item.content = args.getString("content", "");
                    item.format = args.getString("format");
                    item.posta = args.getString("posta", "");
                    item.thumb = args.getString("thumb", "");
                    item.thumbFull = args.getString("thumbFull", "");
                    item.videoUrl = args.getString("videoUrl", "");
                    item.xStreamData = args.getString("x_stream_data", "");
                    item.url = args.getString("url", "");
                    item.tags = args.getString("tags", "");
                    // The boolean flag is stored as 1 or 0, and timestamp records the time of
                    // adding; any database exception is swallowed without feedback.
                    item.isIframe = args.getBoolean("is_iframe") ? 1 : 0;
                    item.timestamp = System.currentTimeMillis();
                    db.insertFavorite(item);
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * dbId keeps the id given at construction, but fetchImdbRating uses its own parameter instead.
     */
    public static class RatingFetcher {

        public final WeakReference<VideoContextFragment> fragmentRef;

        public final String dbId;

        public RatingFetcher(VideoContextFragment fragment, String id) {
            fragmentRef = new WeakReference<>(fragment);
            dbId = id;
        }

        public final IMDbJson fetchImdbRating(String dbId) {
            try {
                final OkHttpClient client = HttpClientFactory.createClient(true, 5L, 5L);
                // At most one request of this client's dispatcher runs at a time; execute below is
                // a blocking call on the current thread.
                client.dispatcher().setMaxRequests(1);

                // The id is put into the configured template, e.g. a template ".../title/%s/" with
                // "tt123" gives ".../title/tt123/".
                final String url = String.format(AppConfig.getImdbUrl(), dbId);

                // Plain GET request without headers or tags.
                final Headers.Builder headersBuilder = new Headers.Builder();
                final HttpUrl httpUrl = HttpUrl.parse(url);
                // HttpUrl.parse returns null for an invalid URL; the exception thrown here is
                // caught below, and the method returns null.
                if (httpUrl == null) {
                    throw new IllegalStateException("url == null");
                }
                final Headers headers = headersBuilder.build();

                final Response res = client.newCall(
                        new Request.Builder().url(httpUrl).headers(headers).build()).execute();
                // On a non-success status the body is closed and null is returned without parsing.
                if (!res.isSuccessful()) {
                    res.body().close();
                    return null;
                }
                final String html = res.body().string();
                final org.jsoup.parser.Parser parser = org.jsoup.parser.Parser.htmlParser();
                // Checks script tags whose type contains "ld+json" and parses the first one whose
                // data mentions "aggregateRating"; if none matches, the method returns null.
                for (final org.jsoup.nodes.Element script : parser.parseInput(new StringReader(html), "")
                        .select("script[type*=ld+json]")) {
                    if (script != null && script.data().contains("aggregateRating"))
                        return new Gson().fromJson(script.data(), IMDbJson.class);
                }
            } catch (final Exception ignored) {
            }
            return null;
        }
    }
}
