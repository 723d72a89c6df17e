/*
 * Completion callback for a short dynamic link request, holding the fragment, the long link, the
 * chosen target and the activity. On success it stores the short link on the fragment; otherwise
 * it stores the long link. It then builds a share bundle and dispatches by target to Facebook,
 * messaging, the system chooser, the clipboard, a report e-mail or a specific app package. Finally
 * it logs a Firebase Analytics "share" event. The fragment's shareLink field is the shared state:
 * written here, then read by the COPY and REPORT branches and the analytics.
 */
package app.share.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.config.AppConfig;
import app.share.target.ShareTarget;
import app.news.core.util.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.garlarex.R;

import org.jsoup.parser.Parser;

public final class ShareResultListener implements OnCompleteListener<ShortDynamicLink> {
    public final DetailFragment detailFragment;
    public final Uri uri;
    public final ShareTarget shareTarget;
    public final Activity activity;

    @Override
    public final void onComplete(Task<ShortDynamicLink> task) {
        DetailFragment detailFragment = this.detailFragment;
        Uri uri = this.uri;
        ShareTarget shareTarget = this.shareTarget;
        Activity activity = this.activity;
        Bundle bundle;
        // Both a successful task and a non-null result are needed; anything else falls back to the
        // long uri.
        if (task.isSuccessful() && task.getResult() != null) {
            String shortLink;
            if (task.getResult().getShortLink() != null) {
                shortLink = task.getResult().getShortLink().toString();
            } else {
                shortLink = "";
            }
            if (task.getResult().getPreviewLink() != null) {
                task.getResult().getPreviewLink().toString();
            }
            // An empty short link leaves shareLink at its earlier value, so the bundle then
            // carries that value rather than the long uri.
            if (!TextUtils.isEmpty(shortLink)) {
                detailFragment.shareLink = shortLink;
            }
            bundle = AppUtils.createShareBundle(detailFragment.postId, detailFragment.title, detailFragment.shareLink, "", "", "");
        } else {
            // Fall back to the long link when no short link was created
            String longLink = detailFragment.shareLink = uri.toString();
            bundle = AppUtils.createShareBundle(detailFragment.postId, detailFragment.title, longLink, "", "", "");
        }

        // Both sides are enum names, so the case-insensitive compare matches only the same
        // constant; TWITTER and WHATSAPP match no branch and fall to shareToApp.
        if (shareTarget.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
            AppUtils.shareToFacebook(activity, bundle, shareTarget.packageName);
        } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.MESSAGE.name())) {
            AppUtils.shareViaMessage(activity, bundle);
        } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
            AppUtils.shareViaChooser(activity, bundle);
        } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.COPY.name())) {
            String link = detailFragment.shareLink;
            try {
                // "clipboard" is the clipboard service name, and any exception is swallowed, so a
                // failed copy passes silently.
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("TEXT", link));
                }
            } catch (Exception ignored) {
            }
        } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.REPORT.name())) {
            // Subject is the report label, an em dash and the title, e.g. "<report> — Storm hits
            // coast"; the body is the link followed by two newlines.
            String subject = String.format("%s \u2014 %s", activity.getString(R.string.report), detailFragment.title);
            String body = String.format("%s\n\n", detailFragment.shareLink);
            AppUtils.sendEmail(activity, subject, body, AppConfig.getAppContactEmail());
        } else {
            AppUtils.shareToApp(activity, bundle, shareTarget.packageName);
        }

        // Read after dispatch, so item_id is the short link on success and the long link on
        // failure.
        String title = detailFragment.title;
        String link = detailFragment.shareLink;
        String contentType = shareTarget.name();
        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
            Bundle params = new Bundle();
            Parser parser = Parser.htmlParser();
            // The title may contain HTML; log only its text
            String itemName = parser.parseInput(title, "").text();
            params.putString("item_id", link);
            params.putString("item_name", itemName);
            params.putString("content_type", contentType);
            analytics.logEvent("share", params);
        } catch (Exception ignored) {
        }
    }

    public ShareResultListener(DetailFragment detailFragment, Uri uri, ShareTarget shareTarget, Activity activity) {
        this.detailFragment = detailFragment;
        this.uri = uri;
        this.shareTarget = shareTarget;
        this.activity = activity;
    }
}
