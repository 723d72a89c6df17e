/*
 * Shows a bottom sheet for one video post, driven entirely by the Bundle held in savedBundle. T
 * captures that bundle and picks a light or dark style, X inflates the layout and caches its
 * views, and r0 binds the thumbnail, title, trailer button, subtitles, rating, share actions,
 * favorite button and the EPG-or-Twitter slot. N then starts background work for IMDb data and
 * favorite state. Stream details come from the "x_stream_data" JSON, which getXData parses anew on
 * every call, while o0 and s0 carry savedBundle across recreation under "key_bundle".
 */
package com.main.app.ui.screens.postdetail.parts;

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
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import app.config.AppConfig;
import app.ads.AppDatabase2;
import com.main.app.data.model.entity.mub.PostSearchResult;
import app.news.core.util.AppUtils;
import com.main.app.util.HttpClientFactory;
import com.garlarex.R;
import com.garlarex.app.MyApplication;
import com.garlarex.app.model.imdb.IMDbJson;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;
import com.garlarex.app.model.streaming.XSubtitle;
import com.garlarex.app.ui.view.ExpandableTextView;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * X must run before r0, because r0 dereferences every cached view field without null checks, and
 * savedBundle must be non-null by the time r0 reads it.
 */
public class VideoContextSheet extends BottomSheetDialogFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Source of every post value read by r0, N, getXData and the loaders; it is taken from g_4 in
     * T and restored from "key_bundle" in s0.
     */
    public Bundle savedBundle;
    public ImageView thumbView;
    public FrameLayout playContainer;
    public ExpandableTextView titleView;
    public TextView ratingView;
    public TextView subtitlesView;
    public LinearLayout subtitlesHolder;
    public FrameLayout whatsappShare;
    public FrameLayout facebookShare;
    public LinearLayout twitterHolder;
    public FrameLayout twitterShare;
    public FrameLayout moreShare;
    public LinearLayout epgHolder;
    public FrameLayout epgView;
    public FloatingActionButton favoriteButton;

    public static VideoContextSheet newInstance(final Bundle bundle) {
        final VideoContextSheet videoContextSheet = new VideoContextSheet();
        videoContextSheet.D0(bundle);
        return videoContextSheet;
    }
    
    @Override
    public void T(final Bundle bundle) {
        super.T(bundle);
        // The style follows AppUtils.isDarkTheme on l(), and a null g_4 leaves savedBundle
        // untouched instead of clearing it.
        this.S0(0, AppUtils.isDarkTheme(this.l()) ? R.style.BottomSheetDialogTheme_Dark_NoTopBar : R.style.BottomSheetDialogTheme_Light_NoTopBar);
        if (this.g_4 != null) {
            this.savedBundle = this.g_4;
        }
    }
    
    @Override
    public View X(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The layout is inflated without attaching to the parent, and each view r0 binds is looked
        // up once here.
        final View inflate = layoutInflater.inflate(R.layout.fragment_video_context, viewGroup, false);
        this.thumbView = inflate.findViewById(R.id.videoThumb);
        this.playContainer = inflate.findViewById(R.id.btnPlayContainer);
        this.titleView = inflate.findViewById(R.id.videoPostTitle);
        this.ratingView = inflate.findViewById(R.id.rating);
        this.subtitlesView = inflate.findViewById(R.id.tSubtitles);
        this.subtitlesHolder = inflate.findViewById(R.id.subHolder);
        this.whatsappShare = inflate.findViewById(R.id.share_whatsapp);
        this.facebookShare = inflate.findViewById(R.id.share_facebook);
        this.twitterHolder = inflate.findViewById(R.id.twitterContainer);
        this.twitterShare = inflate.findViewById(R.id.share_twitter);
        this.moreShare = inflate.findViewById(R.id.social_more);
        this.epgHolder = inflate.findViewById(R.id.epgContainer);
        this.epgView = inflate.findViewById(R.id.epg);
        this.favoriteButton = inflate.findViewById(R.id.fabFavorite);
        return inflate;
    }
    
    @Override
    public void r0(final View view, final Bundle bundle) {
        final String title = this.savedBundle.getString("title", "");
        final String content = this.savedBundle.getString("content", "");
        final String thumb = this.savedBundle.getString("thumb", "");
        // Failures from y0() or Glide are swallowed, so the rest of the sheet still binds without
        // an image.
        try {
            final Context context = this.y0();
            final int placeholder = AppUtils.getPlaceholderRes(context);
            String thumbUrl = thumb;
            // An empty thumb is replaced by a fixed fallback URL so Glide always gets a URL; the
            // same placeholder is shown while loading and on error.
            if (TextUtils.isEmpty((CharSequence)thumb)) {
                thumbUrl = "https://dummy.example/dfake.jpg";
            }
            ((RequestBuilder)((RequestBuilder)Glide.with(context).load(thumbUrl).placeholder(placeholder)).error(placeholder)).into(this.thumbView);
        }
        catch (Exception ex) {}
        this.titleView.setInterpolator(new OvershootInterpolator());
        this.titleView.setOnClickListener(new ExpandToggleListener(this));
        // When formatTitle returns null, the raw title is parsed by org.jsoup.parser.Parser and its text() result
        // is shown instead.
        final SpannableStringBuilder formattedTitle = AppUtils.buildTitleSpan(this.x0(), title, content);
        if (formattedTitle != null) {
            this.titleView.setText((CharSequence)formattedTitle);
        }
        else {
            final org.jsoup.parser.Parser parser = org.jsoup.parser.Parser.htmlParser();
            this.titleView.setText((CharSequence)parser.parseInput(new StringReader(title), "").text());
        }
        // GONE (8) when getTrailerUrl gives an empty string, VISIBLE (0) otherwise; the click
        // listener is attached in both cases.
        this.playContainer.setVisibility(TextUtils.isEmpty((CharSequence)this.getTrailerUrl()) ? 8 : 0);
        this.playContainer.setOnClickListener(new PlayClickListener(this));
        // Collects the names shown in the subtitles row; it stays empty when there is no XData or
        // no subtitle list.
        final ArrayList<String> languages = new ArrayList<String>();
        final XData xData = this.getXData();
        if (xData != null) {
            final List<XSubtitle> xSubtitle = xData.xSubtitle;
            if (xSubtitle != null && !xSubtitle.isEmpty()) {
                final ArrayList<XSubtitle> subtitles = new ArrayList<XSubtitle>();
                // Each source entry is copied, not edited, and its name is replaced by the locale
                // display name of its code when one can be derived.
                for (final XSubtitle source : xData.xSubtitle) {
                    final String subLanguageCode = source.subLanguageCode;
                    String displayLanguage = null;
                    try {
                        // Example: code "fr" in an English locale gives "French", which differs
                        // from the code and is used; an unknown code comes back as the code
                        // itself, fails the check, and source.subLanguage is kept; an exception
                        // also keeps it.
                        final String localizedLanguage = new Locale(subLanguageCode).getDisplayLanguage(ConfigurationCompat.getLocales(this.z().getConfiguration()).b(0));
                        if (!localizedLanguage.equalsIgnoreCase(subLanguageCode)) {
                            displayLanguage = localizedLanguage;
                        }
                    }
                    catch (Exception ex2) {}
                    final XSubtitle element = new XSubtitle();
                    element.subLanguageCode = subLanguageCode;
                    String subLanguage;
                    if (TextUtils.isEmpty((CharSequence)displayLanguage)) {
                        subLanguage = source.subLanguage;
                    }
                    else {
                        subLanguage = displayLanguage;
                    }
                    element.subLanguage = subLanguage;
                    element.subUrl = source.subUrl;
                    subtitles.add(element);
                }
                // Sorting runs on all copies first, and only entries with both a language name and
                // a URL then reach languages, in sorted order.
                Collections.sort(subtitles, SubtitleLanguageComparator.INSTANCE);
                for (final XSubtitle subtitle : subtitles) {
                    if (!TextUtils.isEmpty((CharSequence)subtitle.subLanguage) && !TextUtils.isEmpty((CharSequence)subtitle.subUrl)) {
                        languages.add(subtitle.subLanguage);
                    }
                }
            }
        }
        // With kept names French and German the row becomes visible and reads "French, German" in
        // comparator order; with none the holder is hidden and the text view keeps its old text.
        this.subtitlesHolder.setVisibility(languages.isEmpty() ? 8 : 0);
        if (!languages.isEmpty()) {
            this.subtitlesView.setText((CharSequence)TextUtils.join((CharSequence)", ", (Iterable)languages));
        }
        // A missing "post_id" becomes -1, and the URL is passed twice; this one Bundle object is
        // shared by all four share listeners.
        final Bundle shareBundle = AppUtils.createShareBundle(this.savedBundle.getInt("post_id", -1), title, this.savedBundle.getString("url"), this.savedBundle.getString("thumbFull"), this.savedBundle.getString("url"), this.E(R.string.scheme_my_app));
        this.whatsappShare.setOnClickListener(new WhatsAppShareClickListener(this, shareBundle));
        this.facebookShare.setOnClickListener(new FacebookShareClickListener(this, shareBundle));
        this.twitterShare.setOnClickListener(new ShareClickListener(this, shareBundle));
        this.moreShare.setOnClickListener(new MoreClickListener(this, shareBundle));
        this.favoriteButton.setOnClickListener(new PostLoaderClickListener(this));
        this.favoriteButton.setOnLongClickListener(new FavoriteLongClickListener(this));
        // Each getXData call parses the JSON again, so r0 parses it four times and each result is
        // an independent object.
        final XData xData2 = this.getXData();
        String trim;
        if (xData2 != null && !TextUtils.isEmpty((CharSequence)xData2.rating)) {
            trim = xData2.rating.trim();
        }
        else {
            trim = "";
        }
        // Example: " 7.5 " trims to "7.5" and shows the badge_rating text; an empty value or
        // exactly "0" hides the badge, while "0.0" is still shown.
        if (!TextUtils.isEmpty((CharSequence)trim) && !trim.equals("0")) {
            this.ratingView.setVisibility(View.VISIBLE);
            this.ratingView.setText((CharSequence)this.F(R.string.badge_rating, trim));
        }
        else {
            this.ratingView.setVisibility(View.GONE);
        }
        final XData xData3 = this.getXData();
        String epgUrl;
        if (xData3 != null && !TextUtils.isEmpty((CharSequence)xData3.epgUrl)) {
            epgUrl = xData3.epgUrl;
        }
        else {
            epgUrl = "";
        }
        // The EPG and Twitter slots exclude each other: a non-empty epgUrl hides Twitter and wires
        // EpgClickListener, and otherwise Twitter shows and no EPG listener is set.
        if (!TextUtils.isEmpty((CharSequence)epgUrl)) {
            this.twitterHolder.setVisibility(View.GONE);
            this.epgHolder.setVisibility(View.VISIBLE);
            this.epgView.setOnClickListener(new EpgClickListener(this, epgUrl));
        }
        else {
            this.twitterHolder.setVisibility(View.VISIBLE);
            this.epgHolder.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void N(final Bundle bundle) {
        super.N(bundle);
        // The IMDb id is empty when XData or its dbId is missing; the fetch starts only while the
        // sheet is still referenced, J() holds and l() is non-null.
        final XData xData = this.getXData();
        final ImdbLoader imdbLoader = new ImdbLoader(this, (xData == null || TextUtils.isEmpty((CharSequence)xData.dbId)) ? "" : xData.dbId);
        try {
            final VideoContextSheet sheet = imdbLoader.fragmentRef.get();
            if (sheet != null && sheet.J() && sheet.l() != null) {
                // Each call gets a new executor that is shut down right after submitting, which
                // lets the queued task finish and then frees the thread.
                final ExecutorService single = Executors.newSingleThreadExecutor();
                single.execute(new FetchImdbRunnable(imdbLoader, sheet));
                single.shutdown();
            }
        }
        catch (Exception ex) {}
        new DeferredTask(this, this.savedBundle).run();
    }
    
    @Override
    public void s0(final Bundle savedInstanceState) {
        super.F = true;
        // On recreation, the bundle o0 saved under "key_bundle" replaces savedBundle; without
        // saved state, the one set in T stays.
        if (savedInstanceState != null) {
            this.savedBundle = savedInstanceState.getBundle("key_bundle");
        }
    }
    
    @Override
    public void o0(final Bundle bundle) {
        super.o0(bundle);
        bundle.putBundle("key_bundle", this.savedBundle);
    }
    
    /**
     * The empty result, returned when there is no XData or no trela, is what makes r0 hide the
     * play button.
     */
    public final String getTrailerUrl() {
        final XData xData = this.getXData();
        if (xData != null && !TextUtils.isEmpty((CharSequence)xData.trela)) {
            return xData.trela;
        }
        return "";
    }
    
    /**
     * Returns null when the "x_stream_data" string is missing, the JSON fails to parse, or either
     * the StreamData or its xData is null. A null savedBundle also ends in null, because the
     * exception is swallowed.
     */
    public final XData getXData() {
        try {
            final StreamData streamData = new Gson().fromJson(this.savedBundle.getString("x_stream_data"), StreamData.class);
            if (streamData != null) {
                final XData x = streamData.xData;
                if (x != null) {
                    return x;
                }
            }
        }
        catch (Exception ex) {}
        return null;
    }
    
    /**
     * Holds the sheet only through a WeakReference so background work does not keep a closed sheet
     * alive; run starts a FavoriteStateLoader on a one-shot executor under the same J() and l()
     * checks N uses.
     */
    public static class DeferredTask
    {
        public final WeakReference<VideoContextSheet> fragmentRef;
        public final Bundle args;
        
        public DeferredTask(final VideoContextSheet referent, final Bundle args) {
            this.fragmentRef = new WeakReference<VideoContextSheet>(referent);
            this.args = args;
        }
        
        public void run() {
            try {
                final VideoContextSheet sheet = this.fragmentRef.get();
                if (sheet != null && sheet.J() && sheet.l() != null) {
                    final ExecutorService single = Executors.newSingleThreadExecutor();
                    single.execute(new FavoriteStateLoader(this, sheet)
);
                    single.shutdown();
                }
            }
            catch (Exception ex2) {}
        }
    }
    
    /**
     * Pairs a weak sheet reference with the dbId passed in by N, which may be empty.
     */
    public static class ImdbLoader
    {
        public final WeakReference<VideoContextSheet> fragmentRef;
        public final String dbId;
        
        public ImdbLoader(final VideoContextSheet referent, final String dbId) {
            this.fragmentRef = new WeakReference<VideoContextSheet>(referent);
            this.dbId = dbId;
        }
        
        /**
         * Fetches the page at the configured IMDb URL for s and returns the first matching script
         * block deserialized as IMDbJson; any failure, a non-successful response or no matching
         * block gives null.
         */
        public final IMDbJson fetchImdb(final String s) {
            try {
                final OkHttpClient client = HttpClientFactory.createClient(true, 5L, 5L);
                client.dispatcher().setMaxRequests(1);
                // The configured template receives s through String.format; for example, a
                // template with one %s and s "tt123" yields that URL with tt123 in its place.
                final String url = String.format(AppConfig.getImdbUrl(), s);
                final Headers.Builder headersBuilder = new Headers.Builder();
                final HttpUrl httpUrl = HttpUrl.parse(url);
                // An unparseable URL makes HttpUrl.parse return null, which throws here and ends
                // in the null return.
                Intrinsics.checkNotNullParameter(httpUrl, "url");
                if (httpUrl == null) {
                    throw new IllegalStateException("url == null".toString());
                }
                final Headers headers = headersBuilder.build();
                final Response response = client.newCall(new Request.Builder().url(httpUrl).headers(headers).build()).execute();
                if (response.isSuccessful()) {
                    final String html = response.body().string();
                    final org.jsoup.parser.Parser parser = org.jsoup.parser.Parser.htmlParser();
                    // The rating is carried by one of the JSON-LD script blocks
                    for (final org.jsoup.nodes.Element element : parser.parseInput(new StringReader(html), "").select("script[type*=ld+json]")) {
                        // Null elements are skipped, and the first block containing
                        // aggregateRating wins even if later blocks also match.
                        if (element != null && element.data().contains("aggregateRating")) {
                            return new Gson().fromJson(element.data(), IMDbJson.class);
                        }
                    }
                } else {
                    response.body().close();
                }
            }
            catch (Exception ex) {}
            return null;
        }
    }
    
    /**
     * Holds the sheet weakly together with the post Bundle whose keys cachePost copies into a
     * PostSearchResult.
     */
    public static class CachePostTask
    {
        public final WeakReference<VideoContextSheet> fragmentRef;
        public final Bundle args;
        
        public CachePostTask(final VideoContextSheet referent, final Bundle args) {
            this.fragmentRef = new WeakReference<VideoContextSheet>(referent);
            this.args = args;
        }
        
        // Removes the post if it is already stored, otherwise stores it
        public final void cachePost() {
            try {
                final VideoContextSheet sheet = this.fragmentRef.get();
                // Nothing happens when the sheet is gone, J() is false or l() is null; the
                // database comes from the application context cast to MyApplication.
                if (sheet != null && sheet.J() && sheet.l() != null) {
                    final AppDatabase2 database = ((MyApplication)sheet.l().getApplicationContext()).getDatabase();
                    final Bundle postArgs = this.args;
                    // getInt returns 0 when "post_id" is absent, so a missing id looks up and
                    // toggles post 0.
                    final int postId = postArgs.getInt("post_id");
                    if (database.findPost(postId) != null) {
                        database.deletePost(postId);
                    }
                    else {
                        final PostSearchResult post = new PostSearchResult();
                        post.postId = postId;
                        // Strings default to empty except format, which stays null when absent;
                        // date_millis defaults to 0, and is_iframe is stored as 1 or 0.
                        post.title = postArgs.getString("title", "");
                        post.date = postArgs.getString("date", "");
                        post.dateMillis = postArgs.getLong("date_millis");
                        post.content = postArgs.getString("content", "");
                        post.format = postArgs.getString("format");
                        post.posta = postArgs.getString("posta", "");
                        post.thumb = postArgs.getString("thumb", "");
                        post.thumbFull = postArgs.getString("thumbFull", "");
                        post.videoUrl = postArgs.getString("videoUrl", "");
                        post.xStreamData = postArgs.getString("x_stream_data", "");
                        post.url = postArgs.getString("url", "");
                        post.tags = postArgs.getString("tags", "");
                        post.isIframe = (postArgs.getBoolean("is_iframe") ? 1 : 0);
                        post.timestamp = System.currentTimeMillis();
                        database.insertPost(post);
                    }
                }
            }
            catch (Exception ex) {}
        }
    }
}
