/*
 * Abstract base for a video post detail screen. onCreateView inflates the layout, binds its views
 * and restores the post fields from saved state or g_4. r0 then sets up the expandable title and
 * its rotating arrow, so it relies on those views being bound. o0 writes the fields back under the
 * same keys. Subclasses use the helpers to wire the related list, switch its load-more button
 * between idle and busy, and show or hide the page progress bar.
 */
package app.ui.postdetail;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garlarex.R;
import com.garlarex.app.model.streaming.StreamData;
import com.garlarex.app.ui.view.ExpandableTextView;
import com.garlarex.app.ui.view.RecyclerEmptyErrorView;

import app.share.ui.PremiumAwareFragment;
import app.news.core.util.AppUtils;

import java.io.StringReader;

/**
 * 视频文章详情页面
 */
public abstract class VideoPostDetailFragment extends PremiumAwareFragment {

    /**
     * Post fields restored in onCreateView and saved in o0, under "post_id", "title", "content",
     * "tags", "x_stream_data" and "is_iframe".
     */
    public int postId;
    public String title;
    public String content;
    public String tags;
    /**
     * Raw JSON, decoded on demand by parseStreamData; null when the bundle lacks the key.
     */
    public String streamData;
    public boolean isIframe;

    /**
     * Views for the related list's heading and load-more control. They are registered with
     * relatedList in setupRelatedList and switched by showLoadMoreButton and showLoadingMore.
     */
    public TextView relatedTitleView;
    public RelativeLayout loadMoreButton;
    public ProgressBar loadMoreBar;
    public LinearLayout loadMoreIcon;

    public ExpandableTextView postTitleView;
    public ImageView toggleMoreButton;
    public RecyclerEmptyErrorView relatedList;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_post_detail, container, false);

        relatedList     = rootView.findViewById(R.id.relatedVideoPostList);
        relatedTitleView    = rootView.findViewById(R.id.relatedVideoPostTitle);

        postTitleView = rootView.findViewById(R.id.videoPostTitle);
        toggleMoreButton = rootView.findViewById(R.id.toggleMoreImgBtn);
        loadMoreIcon = rootView.findViewById(R.id.loadMoreTextIcon);
        loadMoreButton = rootView.findViewById(R.id.loadMoreButton);
        loadMoreBar  = rootView.findViewById(R.id.loadMoreBar);
        progressBar = rootView.findViewById(R.id.progress);

        // Saved state takes priority over g_4. If both are null, the fields keep their defaults:
        // postId 0, the strings null and isIframe false.
        Bundle bundle;
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else if (g_4 != null) {
            bundle = g_4;
        } else {
            return rootView;
        }

        postId      = bundle.getInt("post_id");
        // Missing string keys default to "", except x_stream_data, which stays null.
        title       = bundle.getString("title", "");
        content     = bundle.getString("content", "");
        tags        = bundle.getString("tags", "");
        streamData  = bundle.getString("x_stream_data");
        isIframe    = bundle.getBoolean("is_iframe", false);

        return rootView;
    }

    /**
     * Flips the title's expanded state and rotates the arrow to match: 180 degrees when expanded,
     * 0 when collapsed. Both the title and the arrow listeners route here, so the two views stay
     * in step.
     */
    public final void toggleExpand() {
        if (postTitleView.expanded) {
            postTitleView.collapse();
            toggleMoreButton.setRotation(0);
        } else {
            postTitleView.expand();
            toggleMoreButton.setRotation(180);
        }
    }

    @Override
    public void r0(View view, Bundle savedInstanceState) {
        postTitleView.setInterpolator(new OvershootInterpolator());
        postTitleView.setOnClickListener(new ExpandToggleClickListener(this));

        toggleMoreButton.setOnClickListener(new MoreImageClickListener(this));

        // Set the title, falling back to the plain text of the HTML title
        SpannableStringBuilder spannableStringBuilder = AppUtils.buildTitleSpan(x0(), title, content);
        if (spannableStringBuilder != null) {
            postTitleView.setText(spannableStringBuilder);
        } else {
            // The fallback parses the title as HTML with jsoup and keeps only its text, so
            // "<b>Clip</b> &amp; more" shows as "Clip & more".
            org.jsoup.parser.Parser parser = org.jsoup.parser.Parser.htmlParser();
            postTitleView.setText(parser.parseInput(new StringReader(title), "").text());
        }
    }

    /**
     * Returns null when the JSON is malformed, and Gson also returns null for a null streamData,
     * so callers must handle null either way.
     */
    public StreamData parseStreamData() {
        try {
            Gson gson = new Gson();
            return gson.fromJson(streamData, StreamData.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Idle state of load-more: button enabled, spinner hidden, icon shown. Each view is
     * null-checked, so a view that was not found or bound is simply skipped.
     */
    public void showLoadMoreButton() {
        if (loadMoreButton != null) {
            loadMoreButton.setEnabled(true);
        }
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.GONE);
        }
        if (loadMoreIcon != null) {
            loadMoreIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Busy state, the inverse of showLoadMoreButton: the button is disabled so taps cannot start
     * another load, the spinner is shown and the icon hidden.
     */
    public void showLoadingMore() {
        if (loadMoreButton != null) {
            loadMoreButton.setEnabled(false);
        }
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.VISIBLE);
        }
        if (loadMoreIcon != null) {
            loadMoreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * This and showProgress toggle the page-level progress bar; a null bar makes both do nothing.
     */
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes every post field under the key onCreateView reads, so a recreated fragment restores
     * the same post, including a null streamData.
     */
    @Override
    public void o0(Bundle outState) {
        outState.putInt("post_id", postId);
        outState.putString("title", title);
        outState.putString("content", content);
        outState.putString("tags", tags);
        outState.putString("x_stream_data", streamData);
        outState.putBoolean("is_iframe", isIframe);
    }

    /**
     * Gives the related list a vertical LinearLayoutManager and the default item animator, then
     * registers the heading and load-more views with it and passes null as its error view.
     * relatedList is used without a null check, so this must run after onCreateView.
     */
    public void setupRelatedList(RecyclerView.Adapter relatedListAdapter) {
        relatedList.setLayoutManager(new LinearLayoutManager(l()));
        relatedList.setItemAnimator(new DefaultItemAnimator());
        relatedList.setAdapter(relatedListAdapter);
        relatedList.setRecommendedTitleView(relatedTitleView);
        relatedList.setLoadMoreButtonView(loadMoreButton);
        relatedList.setErrorView(null);
    }
}
