/*
 * A bottom sheet that shows a post's thumbnail, title, subtitle languages, rating and share
 * actions, all read from the args bundle. T fills args from g_4, s0 restores it from saved state,
 * and o0 writes it back. r0 reads args after X has bound the views, so args must be set by then.
 * getStreamData parses stream details from the "x_stream_data" JSON afresh on every call. N hands
 * the stream's dbId to a RatingFetcher on a background executor.
 */
package app.ui.postdetail;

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

import app.config.AppConfig;
import app.news.core.util.AppUtils;
import com.main.app.util.HttpClientFactory;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.garlarex.R;
import com.garlarex.app.model.imdb.IMDbJson;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.model.streaming.XData;
import com.garlarex.app.model.streaming.XSubtitle;
import com.garlarex.app.ui.view.ExpandableTextView;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoContextSheet extends BottomSheetDialogFragment {
    /**
     * These views are bound in X and stay null until it runs, so r0 and ExpandClickListener rely
     * on X having run first.
     */
    public ImageView thumbView;
    public android.widget.FrameLayout playContainer;
    public ExpandableTextView postTitle;
    public LinearLayout subHolder;
    public TextView subtitlesView;
    public TextView ratingView;
    public FrameLayout whatsappButton;
    public FrameLayout facebookButton;
    public android.widget.LinearLayout twitterContainer;
    public FrameLayout twitterButton;
    public FrameLayout moreButton;
    public android.widget.LinearLayout epgContainer;
    public FrameLayout epgButton;
    public FloatingActionButton favoriteButton;

    public static final int DEFAULT_FLAG = 0;
    /**
     * Every value the sheet shows comes from this bundle, and o0 saves it under "key_bundle" so it
     * survives a state restore.
     */
    public Bundle args;

    @Override
    public void N(Bundle bundle) {
        super.N(bundle);
        // dbId falls back to an empty string when stream data or its id is missing, so
        // RatingFetcher never receives null.
        XData xData = getStreamData();
        RatingFetcher fetcher = new RatingFetcher(this, xData != null && !TextUtils.isEmpty(xData.dbId) ?
                xData.dbId : "");
        // Any exception while checking or queuing the task is swallowed, and the sheet then opens
        // with no background work.
        try {
            VideoContextSheet fragment = fetcher.fragmentRef.get();
            // Work is queued only while the weak reference still resolves, J() is true and l() is
            // non-null.
            if (fragment != null && fragment.J() && fragment.l() != null) {
                // A fresh single-thread executor is created on each call. Calling shutdown right
                // after execute lets the queued task finish and the thread end, so no pool is kept
                // on the sheet.
                ExecutorService executor = Executors.newSingleThreadExecutor();

                executor.execute(new ImdbFetchTask(fetcher, fragment));
                executor.shutdown();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void T(Bundle bundle) {
        super.T(bundle);

        int theme = AppUtils.isDarkTheme(l()) ?
                R.style.BottomSheetDialogTheme_Dark_NoTopBar : R.style.BottomSheetDialogTheme_Light_NoTopBar;

        S0(DEFAULT_FLAG, theme);

        // args is overwritten only when g_4 is non-null; otherwise any earlier value stays.
        if (g_4 != null) {
            args = g_4;
        }
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        F = true;
        // A null saved state leaves args unchanged. getBundle returns null when "key_bundle" was
        // never saved.
        if (savedInstanceState != null) {
            args = savedInstanceState.getBundle("key_bundle");
        }
    }

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_context, container, false);
        thumbView = view.findViewById(R.id.videoThumb);
        playContainer = view.findViewById(R.id.btnPlayContainer);
        postTitle = view.findViewById(R.id.videoPostTitle);
        ratingView = view.findViewById(R.id.rating);
        subtitlesView = view.findViewById(R.id.tSubtitles);
        subHolder = view.findViewById(R.id.subHolder);
        whatsappButton = (FrameLayout) view.findViewById(R.id.share_whatsapp);
        facebookButton = (FrameLayout) view.findViewById(R.id.share_facebook);
        twitterContainer = (android.widget.LinearLayout) view.findViewById(R.id.twitterContainer);
        twitterButton = (FrameLayout) view.findViewById(R.id.share_twitter);
        moreButton = (FrameLayout) view.findViewById(R.id.social_more);
        epgContainer = (android.widget.LinearLayout) view.findViewById(R.id.epgContainer);
        epgButton = (FrameLayout) view.findViewById(R.id.epg);
        favoriteButton = view.findViewById(R.id.fabFavorite);
        return view;
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        // args must be non-null here. Each string defaults to empty, so a missing key gives an
        // empty title, description or thumbnail URL.
        Bundle bundleArgs = args;
        String title = bundleArgs.getString("title", "");
        String description = bundleArgs.getString("content", "");
        String imageUrl = bundleArgs.getString("thumb", "");

        // Image-loading errors are swallowed. An empty thumb is replaced by a fixed address, and
        // the placeholder resource shows while loading and on error.
        try {
            Context context = y0();
            int placeholder = AppUtils.getPlaceholderRes(context);
            Glide.with(context).load(TextUtils.isEmpty(imageUrl) ? "https://dummy.website/dfake.jpg" : imageUrl)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(thumbView);
        } catch (Exception e) {
            // ignored
        }

        postTitle.setInterpolator(new OvershootInterpolator());
        postTitle.setOnClickListener(new ExpandClickListener(this));

        // When AppUtils returns no span, the title alone is shown with its HTML stripped by jsoup.
        // For example, "<b>Hi</b> &amp; bye" becomes "Hi & bye".
        SpannableStringBuilder span = AppUtils.buildTitleSpan(x0(), title, description);
        if (span != null)
            postTitle.setText(span);
        else {
            TextView titleView = postTitle;
            org.jsoup.parser.Parser parser = org.jsoup.parser.Parser.htmlParser();
            titleView.setText(parser.parseInput(new StringReader(title), "").text());
        }

        // The play button shows only when getTrela is non-empty, but its listener is attached
        // either way.
        playContainer.setVisibility(!TextUtils.isEmpty(getTrela()) ? View.VISIBLE : View.GONE);
        playContainer.setOnClickListener(new PlayClickListener(this));

        final ArrayList<String> tSub = new ArrayList<>();
        final XData xData = getStreamData();

        if (xData != null && xData.xSubtitle != null && !xData.xSubtitle.isEmpty()) {
            final ArrayList<XSubtitle> tempList = new ArrayList<>();
            for (XSubtitle xStreamSubtitle : xData.xSubtitle) {
                String code = xStreamSubtitle.subLanguageCode;
                String language = null;
                // Looks up a display name for the code in the locale taken from
                // z().getConfiguration(); with an English locale, "fr" gives "French". A code the
                // platform cannot name comes back unchanged, so the equality check leaves language
                // null. A null code makes the Locale constructor throw, which also leaves it null.
                try {
                    Locale locale = new Locale(code);
                    String str = locale.getDisplayLanguage(ConfigurationCompat.getLocales(z().getConfiguration()).b(0));
                    if (!str.equalsIgnoreCase(code)) language = str;
                } catch (Exception e) {
                    // ignored
                }

                // Copies the entry into a new XSubtitle so the parsed stream objects stay
                // untouched. The copy falls back to the supplied subLanguage when no display name
                // was found.
                XSubtitle xSubtitle = new XSubtitle();
                xSubtitle.subLanguageCode = code;
                xSubtitle.subLanguage = TextUtils.isEmpty(language) ? xStreamSubtitle.subLanguage : language;
                xSubtitle.subUrl = xStreamSubtitle.subUrl;
                tempList.add(xSubtitle);
            }

            Collections.sort(tempList, SubtitleLanguageComparator.instance);

            // Sorting happens before this filter. Only entries with both a name and a URL are
            // listed, so two usable subtitles join as "English, French" and one lacking a URL is
            // dropped.
            for (XSubtitle xS : tempList) {
                if (!TextUtils.isEmpty(xS.subLanguage) && !TextUtils.isEmpty(xS.subUrl))
                    tSub.add(xS.subLanguage);
            }
        }

        subHolder.setVisibility(!tSub.isEmpty() ? View.VISIBLE : View.GONE);
        if (!tSub.isEmpty())
            subtitlesView.setText(TextUtils.join(", ", tSub));

        // The "url" value fills two parameters, and post_id defaults to -1 when absent. All four
        // share listeners receive this same bundle.
        final Bundle shareData = AppUtils.createShareBundle(
                args.getInt("post_id", -1),
                title,
                args.getString("url"),
                args.getString("thumbFull"),
                args.getString("url"),
                E(R.string.scheme_my_app)
        );

        whatsappButton.setOnClickListener(new ShareWhatsAppListener(this, shareData));
        facebookButton.setOnClickListener(new ShareFacebookListener(this, shareData));
        twitterButton.setOnClickListener(new ShareTwitterListener(this, shareData));
        moreButton.setOnClickListener(new ShareMoreListener(this, shareData));

        favoriteButton.setVisibility(View.GONE);

        // The rating is trimmed and hidden when it is empty or exactly "0". " 0 " is hidden, while
        // "0.0" is still shown through R.string.badge_rating.
        final String rating = xData != null && !TextUtils.isEmpty(xData.rating) ?
                xData.rating.trim() : "";

        if (TextUtils.isEmpty(rating) || rating.equals("0")) {
            ratingView.setVisibility(View.GONE);
        } else {
            ratingView.setVisibility(View.VISIBLE);
            ratingView.setText(F(R.string.badge_rating, rating));
        }

        final String epg = xData != null && !TextUtils.isEmpty(xData.epgUrl) ?
                xData.epgUrl : "";

        // A non-empty EPG URL swaps the Twitter share container for the EPG button, whose listener
        // receives that URL. Without one, the Twitter container shows instead.
        if (!TextUtils.isEmpty(epg)) {
            twitterContainer.setVisibility(View.GONE);
            epgContainer.setVisibility(View.VISIBLE);
            epgButton.setOnClickListener(new EpgClickListener(this, epg));
        } else {
            twitterContainer.setVisibility(View.VISIBLE);
            epgContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void o0(Bundle outState) {
        super.o0(outState);
        outState.putBundle("key_bundle", args);
    }

    /**
     * Reparses the stream JSON on each call and returns an empty string when there is no data or
     * trela value.
     */
    public final String getTrela() {
        XData xd = getStreamData();
        return xd != null && !TextUtils.isEmpty(xd.trela) ? xd.trela : "";
    }

    /**
     * Nothing is cached between calls. The method returns null for absent or malformed JSON or a
     * missing xData, and also for a null args, because the resulting exception is caught.
     */
    public final XData getStreamData() {
        try {
            final Gson gson = new Gson();
            final StreamData streamData = gson.fromJson(args.getString("x_stream_data"), StreamData.class);
            if (streamData != null && streamData.xData != null)
                return streamData.xData;
        } catch (Exception e) {
            // ignored
        }

        return null;
    }

    /**
     * Holds the sheet weakly, so a pending fetch does not keep a dismissed sheet reachable.
     */
    public static class RatingFetcher {
        public final WeakReference<VideoContextSheet> fragmentRef;
        public final String dbId;

        public RatingFetcher(VideoContextSheet fragment, String dbId) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.dbId = dbId;
        }

        /**
         * Returns the first ld+json script containing "aggregateRating", parsed as IMDbJson.
         * Returns null on any exception, when response.isSuccessful() is false, or when no script matches.
         */
        public final IMDbJson fetchRating(String id) {
            try {
                final OkHttpClient client = HttpClientFactory.createClient(true, 5L, 5L);
                client.dispatcher().setMaxRequests(1);
                // The id is substituted into the format string from AppConfig.getImdbUrl. If the
                // result cannot be parsed, an exception is thrown, and the catch turns it into a
                // null return.
                String url = String.format(AppConfig.getImdbUrl(), id);

                // plain GET request without extra headers or tags
                Headers.Builder headersBuilder = new Headers.Builder();
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl == null) {
                    throw new IllegalStateException("url == null");
                }
                Headers headers = headersBuilder.build();

                // execute() blocks the calling thread, so callers must keep this off the Android
                // main thread.
                Response response = client.newCall(new Request.Builder().url(httpUrl).headers(headers).build()).execute();

                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it. A failed response has its body
                    // closed explicitly instead.
                    final String rawHtml = response.body().string();
                    org.jsoup.parser.Parser parser = org.jsoup.parser.Parser.htmlParser();
                    for (org.jsoup.nodes.Element element : parser.parseInput(new StringReader(rawHtml), "")
                            .select("script[type*=ld+json]")) {
                        if (element == null || !element.data().contains("aggregateRating"))
                            continue;
                        return new Gson().fromJson(element.data(), IMDbJson.class);
                    }
                } else {
                    response.body().close();
                }
            } catch (Exception e) {
                // ignored
            }

            return null;
        }
    }
}
