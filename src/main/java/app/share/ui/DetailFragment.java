/*
 * The share sheet. newInstance(bundle) shows one button per target (WhatsApp, Facebook, Twitter,
 * message, copy link, report, the Android chooser); share(activity, bundle, target) shares to one
 * target at once. Both turn the post's address into a link (with the post id the deep link reads,
 * xpId), ask Dynamic Links for its short form and hand the result to ShareResultListener, which
 * starts the target's intent, fills the clipboard or writes the report mail.
 */
package app.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlarex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import app.share.target.ShareTarget;

public class DetailFragment extends BottomSheetDialogFragment {
    /** Kept for the failure listener; nothing sets it. */
    public static int errorCode;
    public final String dialogTag = "share_sheet";
    public Uri shareUri;
    public Dialog dialog;
    public String shareLink;
    public String title;
    public int postId;

    public static DetailFragment newInstance(Bundle data) {
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /** Reads the share bundle (AppUtils.createShareBundle) into the link to share. */
    private void read(Bundle data) {
        postId = data.getInt("post_id", -1);
        title = data.getString("title", "");
        String url = data.getString("url", "");
        if (postId > 0) {
            url += (url.contains("?") ? "&" : "?") + "utm_source=" + data.getString("scheme", "") + "&xpId=" + postId;
        }
        shareUri = Uri.parse(url);
        shareLink = url;
    }

    public void share(Activity activity, Bundle data, ShareTarget target) {
        read(data);
        shareVia(activity, shareUri, target);
    }

    public void shareTo(Activity activity, Bundle data, ShareTarget target) {
        share(activity, data, target);
    }

    public void shareVia(Activity activity, Uri uri, ShareTarget target) {
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(uri).buildShortDynamicLink()
                .addOnCompleteListener(activity, new ShareResultListener(this, uri, target, activity))
                .addOnFailureListener(activity, ShareFailureListener.INSTANCE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        read(getArguments() == null ? new Bundle() : getArguments());
        View view = inflater.inflate(R.layout.fragment_share_sheet, container, false);
        view.findViewById(R.id.share_sheet_whatsapp).setOnClickListener(new WhatsappShareListener(this));
        view.findViewById(R.id.share_sheet_facebook).setOnClickListener(new FacebookShareListener(this));
        view.findViewById(R.id.share_sheet_twitter).setOnClickListener(new TwitterShareListener(this));
        view.findViewById(R.id.share_sheet_message).setOnClickListener(new MessageShareListener(this));
        view.findViewById(R.id.share_sheet_copy).setOnClickListener(new CopyLinkListener(this));
        view.findViewById(R.id.share_sheet_report).setOnClickListener(new ReportShareListener(this));
        view.findViewById(R.id.share_sheet_more).setOnClickListener(new AndroidShareListener(this));
        if (!TextUtils.isEmpty(title)) {
            ((android.widget.TextView) view.findViewById(R.id.share_sheet_title)).setText(title);
        }
        return view;
    }
}
