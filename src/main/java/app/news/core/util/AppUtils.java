package app.news.core.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.garlarex.app.utils.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import app.share.target.ThemeMode;

/**
 * Small helpers of the screens and workers: theme, share and e-mail intents, downloads, assets.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Sets the light or dark theme from the theme setting; runs before super.onCreate. */
    public static void applyTheme(Activity activity) {
        activity.setTheme(isDarkTheme(activity) ? android.R.style.Theme_Material_NoActionBar
                : android.R.style.Theme_Material_Light_NoActionBar);
    }

    /** Same as applyTheme(Activity); the flag (true on the top-level screens) changes nothing here. */
    public static void applyTheme(Activity activity, boolean topLevel) {
        applyTheme(activity);
    }

    public static boolean isDarkTheme(Context context) {
        return !ThemeMode.LIGHT.name().equals(PrefsHelper.getThemeName(context));
    }

    /** The colour of the refresh spinner (true) or of its background (false). */
    public static int getSwipeColorRes(Context context, boolean spinner) {
        if (spinner) {
            return android.R.color.holo_blue_dark;
        }
        return isDarkTheme(context) ? android.R.color.background_dark : android.R.color.white;
    }

    public static int getPlaceholderRes(Context context) {
        return android.R.drawable.ic_menu_gallery;
    }

    /** The title in bold over the text, or null when there is no text. */
    public static SpannableStringBuilder buildTitleSpan(Context context, String title, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String plainTitle = Html.fromHtml(title == null ? "" : title, Html.FROM_HTML_MODE_LEGACY).toString().trim();
        SpannableStringBuilder span = new SpannableStringBuilder(plainTitle);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, plainTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append("\n\n").append(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim());
        return span;
    }

    /** Tints the item's icon with the theme's text colour. */
    public static void tintMenuItem(Activity activity, MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon == null) {
            return;
        }
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        icon.mutate().setTint(color);
        item.setIcon(icon);
    }

    public static void setupSearchView(Activity activity, MenuItem item) {
        tintMenuItem(activity, item);
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The bundle the share sheet reads. */
    public static Bundle createShareBundle(int postId, String title, String url, String image, String link, String scheme) {
        Bundle bundle = new Bundle();
        bundle.putInt("post_id", postId);
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("image", image);
        bundle.putString("link", link);
        bundle.putString("scheme", scheme);
        return bundle;
    }

    public static void sendEmail(Context context, String subject, String body, String to) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        start(context, intent);
    }

    public static void shareUrl(Context context, String url) {
        start(context, Intent.createChooser(sendText(url), null));
    }

    public static void shareToFacebook(Activity activity, Bundle bundle, String packageName) {
        Intent intent = sendText(bundle.getString("url"));
        intent.setPackage(packageName);
        startOrChoose(activity, intent);
    }

    public static void shareToApp(Activity activity, Bundle bundle, String packageName) {
        Intent intent = sendText(shareText(bundle));
        intent.setPackage(packageName);
        startOrChoose(activity, intent);
    }

    public static void shareViaMessage(Activity activity, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", shareText(bundle));
        start(activity, intent);
    }

    public static void shareViaChooser(Activity activity, Bundle bundle) {
        start(activity, Intent.createChooser(sendText(shareText(bundle)), bundle.getString("title")));
    }

    /** A trailer given as a YouTube video id becomes its watch address. */
    public static String getPlayableUrl(String trailer) {
        if (TextUtils.isEmpty(trailer) || trailer.startsWith("http://") || trailer.startsWith("https://")) {
            return trailer == null ? "" : trailer;
        }
        return "https://www.youtube.com/watch?v=" + trailer;
    }

    public static void openUrl(Context context, String url, int flags) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(flags);
        start(context, intent);
    }

    /** The text a copy of a trailer's link gives: its address, as getPlayableUrl makes it. */
    public static String buildCopyText(String trailer) {
        return getPlayableUrl(trailer);
    }

    /** The text a share of a trailer gives: its address, as getPlayableUrl makes it. */
    public static String buildShareText(String trailer) {
        return getPlayableUrl(trailer);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** Shown text as it is shared: without the placeholders of its images, trimmed. */
    public static String cleanText(String text) {
        return text == null ? "" : text.replace("\uFFFC", "").trim();
    }

    /** Shares a text through the chooser. */
    public static void shareText(Context context, String text, int flags) {
        Intent intent = Intent.createChooser(sendText(text), null);
        intent.addFlags(flags);
        start(context, intent);
    }

    public static boolean isYoutubeUrl(String url) {
        return url != null && (url.contains("youtube.com") || url.contains("youtu.be"));
    }

    /** No ads for a premium user, nor while banners are hidden for a while. */
    public static boolean canShowAds(Context context) {
        return !PrefsHelper.isPremium(context) && !PrefsHelper.isTemporaryHideBanner(context);
    }

    public static void finishWithAnimation(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** The text of an asset file, or "" when it cannot be read. */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readStream(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** A count such as "1234567" in the given pattern, e.g. "1,234,567". */
    public static String formatNumber(DecimalFormat format, String number) {
        return format.format(Long.parseLong(number.trim()));
    }

    /**
     * The Blogger posts search of a feed's blog, on the Google APIs host that the remote-config
     * "youtube_api_base_url" names (Google's by default).
     */
    public static String buildSearchUrl(String query, String googleBlogId) {
        String youtube = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("youtube_api_base_url");
        String api = (TextUtils.isEmpty(youtube) ? "https://www.googleapis.com/youtube/v3/" : youtube).replace("youtube/v3/", "blogger/v3/");
        return fill(api + "blogs/" + googleBlogId + "/posts/search?key=" + app.config.AppConfig.getApiAndroidDeveloperKey() + "&q=", query);
    }

    /** The site's WordPress posts search, in the feed's order ("date", "relevance", …) when it has one. */
    public static String buildSiteSearchUrl(String query, String siteUrl, String orderBy) {
        String base = siteUrl == null ? "" : siteUrl.replaceAll("/+$", "");
        String order = TextUtils.isEmpty(orderBy) ? "" : "orderby=" + orderBy + "&";
        return fill(base + "/wp-json/wp/v2/posts?" + order + "search=", query);
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean supportsWebResourceRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** The given MIME type, or the one of the URL's extension when none (or a generic one) is given. */
    public static String getMimeType(String url, String mimeType) {
        if (!TextUtils.isEmpty(mimeType) && !"application/octet-stream".equals(mimeType)) {
            return mimeType;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        return type != null ? type : mimeType;
    }

    /** Hands {url, title[, x_mime_type]} to the system download manager. */
    public static void startDownload(Context context, Bundle bundle) {
        String title = bundle.getString("title");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bundle.getString("url")))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
        String mimeType = bundle.getString("x_mime_type");
        if (!TextUtils.isEmpty(mimeType)) {
            request.setMimeType(mimeType);
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            manager.enqueue(request);
        }
    }

    /** Hook of BaseActivity.onResume; the foreground state is kept by AppLifecycleObserver. */
    public static void onActivityResumed(Activity activity) {
    }

    /** Only web addresses are resolved as deep links. */
    public static boolean shouldSkipUrl(String url) {
        return TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"));
    }

    private static String shareText(Bundle bundle) {
        String title = bundle.getString("title");
        String url = bundle.getString("url");
        if (TextUtils.isEmpty(title)) {
            return url;
        }
        return Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString().trim() + "\n" + url;
    }

    private static Intent sendText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private static String fill(String address, String query) {
        String q;
        try {
            q = URLEncoder.encode(query == null ? "" : query, "UTF-8");
        } catch (IOException e) {
            q = query;
        }
        return address.contains("%s") ? address.replace("%s", q) : address + q;
    }

    private static void startOrChoose(Activity activity, Intent intent) {
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            start(activity, intent);
        } else {
            intent.setPackage(null);
            start(activity, Intent.createChooser(intent, null));
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
            // No app takes the intent.
        }
    }
}
