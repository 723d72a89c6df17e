/*
 * Loads posts related to one post from a WordPress-style REST service and stores them as
 * WpPostEntity rows. doWork reads the post id, tags and load-more flag from the input data, picks
 * the page number from saved preferences, builds include and exclude category lists from module
 * JSON, then calls the service synchronously. saveRelatedPosts turns each returned Post into an
 * entity, mining the stream JSON embedded in the content for titles, images, poster and iframe
 * data. Failures report the output flag is_has_failed set to true.
 */
package com.garlarex.app.service.wordpress;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.garlarex.app.MyApplication;
import com.garlarex.app.api.wordpress.model.Post;
import com.garlarex.app.model.streaming.StreamData;

import app.config.AppConfig;
import app.wordpress.api.PostApiClient;
import app.ads.AppDatabase2;
import com.garlarex.app.data.entity.WpPostEntity;
import app.news.core.html.HtmlUtils;
import app.news.core.util.AppUtils;
import app.news.core.util.DateUtils;
import com.garlarex.app.utils.PrefsHelper;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import org.json.JSONObject;

public class WpPostRelatedWorker extends Worker {

    public WpPostRelatedWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Each post is converted on its own, so one that throws is dropped while the rest are kept,
     * and nothing is written when none survive. The stream JSON is pulled from the raw rendered
     * content, while the first image is searched in the cleaned content.
     */
    public final void saveRelatedPosts(AppDatabase2 db, List<Post> posts) {
        ArrayList<WpPostEntity> items = new ArrayList<>();
        for (Post post : posts) {
            try {
                WpPostEntity item = new WpPostEntity();
                String title = post.title.rendered;
                long date = DateUtils.toMillis(post.date, false);
                String content = HtmlUtils.cleanContent(post.content.rendered);
                String description = HtmlUtils.extractStreamJson(post.content.rendered);
                String image = HtmlUtils.findFirstImage(content);
                // The featured media URL is only a fallback, and only when its lower-cased form
                // contains .jpg, .jpeg, .png or .gif anywhere, so a URL such as photo.PNG?w=300
                // passes.
                if (TextUtils.isEmpty(image)) {
                    if (!TextUtils.isEmpty(post.featuredMediaUrl)) {
                        String url = post.featuredMediaUrl.toLowerCase();
                        if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(
                                ".png") || url.contains(".gif")) {
                            image = post.featuredMediaUrl;
                        }
                    }
                }

                String streamingUrl = "";
                String posterUrl = "";
                String iframeSrc = "";
                boolean isStreaming = false;
                if (!TextUtils.isEmpty(description)) {
                    try {
                        // Malformed stream JSON is caught and leaves title, image and content as
                        // already computed, though the raw text is still stored in xStreamData.
                        StreamData streamData = new Gson().fromJson(description, StreamData.class);
                        if (streamData != null) {
                            // The stream title only fills in for an empty rendered title.
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(streamData.title)) {
                                title = streamData.title;
                            }
                            // The stream's duration value is what later goes into the entity's
                            // duration field; an empty one becomes an empty string.
                            streamingUrl = TextUtils.isEmpty(streamData.duration) ? "" :
                                    streamData.duration;
                            if (streamData.xData != null) {
                                if (!TextUtils.isEmpty(streamData.xData.posta)) {
                                    posterUrl = streamData.xData.posta;
                                }
                                if (TextUtils.isEmpty(image) && !TextUtils.isEmpty(
                                        streamData.xData.thumb)) {
                                    image = streamData.xData.thumb;
                                }
                                // A non-empty iframe source is what marks the post as streaming,
                                // stored as isIframe 1.
                                if (!TextUtils.isEmpty(streamData.xData.iframeSrc)) {
                                    iframeSrc = streamData.xData.iframeSrc;
                                    isStreaming = true;
                                }
                                // Removes empty inline elements from the stream description
                                try {
                                    // Parses the stream description and drops every block-level
                                    // element with no text, such as an empty p or div; when the
                                    // remaining body HTML is non-empty it replaces the cleaned
                                    // post content, and any parse error keeps that content.
                                    String html = streamData.xData.description;
                                    if (!TextUtils.isEmpty(html)) {
                                        Parser cleanerTrusted = Parser.htmlParser();
                                        Document dirtyDoc =
                                                cleanerTrusted.parseInput(new StringReader(html), "");
                                        for (Element tmpElement : dirtyDoc.select("*")) {
                                            if (tmpElement != null && tmpElement.isBlock() && !tmpElement.hasText()) {
                                                tmpElement.remove();
                                            }
                                        }
                                        String cleanHtml = dirtyDoc.body().html();
                                        if (!TextUtils.isEmpty(cleanHtml)) {
                                            content = cleanHtml;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Without a poster from the stream data, the poster falls back to the chosen
                // image, which may itself be empty.
                if (TextUtils.isEmpty(posterUrl) && !TextUtils.isEmpty(image)) {
                    posterUrl = image;
                }

                String tags = "";
                if (post.tags != null && !post.tags.isEmpty()) {
                    String delimiter = ",";
                    // Tag values are joined with commas, for example 12 and 40 become 12,40.
                    tags = TextUtils.join(delimiter, post.tags);
                }

                item.postId = post.id;
                item.title = title;
                item.date = post.date;
                item.dateMillis = date;
                item.content = content;
                item.format = post.format;
                item.duration = streamingUrl;
                item.posta = posterUrl;
                item.thumb = image;
                // The same image serves as both the thumbnail and the full-size image.
                item.thumbFull = image;
                item.videoUrl = iframeSrc;
                item.xStreamData = description;
                item.isIframe = isStreaming ? 1 : 0;
                item.url = post.link;
                item.tags = tags;
                // Records when this worker stored the row, separate from the post date.
                item.timestamp = System.currentTimeMillis();
                items.add(item);
            } catch (Exception e) {
            }
        }
        if (!items.isEmpty()) {
            db.insertWpPosts(items);
        }
    }

    @NonNull @Override public Result doWork() {
        Context context = getApplicationContext();

        // Every failure path returns this output data so an observer can tell a failed load from a
        // success.
        Data hasFailedData =
                new Data.Builder().putBoolean("is_has_failed", true).build();

        try {
            AppDatabase2 db = ((MyApplication) context).getDatabase();

            boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
            int perPage = AppConfig.getApiWpRelatedPerPage();
            // Example: a load-more with a saved page of 3 requests page 4; a plain load always
            // asks for page 1 and neither reads nor writes the saved value.
            int currentPageNumber = 1;
            if (isLoadMore) {
                int loadedPage = PreferenceManager.getDefaultSharedPreferences(context)
                        .getInt("current_wp_page_number_related", 1);
                currentPageNumber = loadedPage + 1;
            }
            // A missing post_id becomes the string 0; tags is null when is_post_tags is absent.
            String postId = String.valueOf(getInputData().getInt("post_id", 0));
            String tags = getInputData().getString("is_post_tags");
            String baseURL =
                    PreferenceManager.getDefaultSharedPreferences(context).getString("wp_api_base_url", "");

            String excludeCat = "";
            String includeCat = "";
            // Category filters are only added when all API base URLs are the same
            if (baseURL.equals(PrefsHelper.getVideoModuleHost(context)) && baseURL.equals(
                    PrefsHelper.getMubModuleHost(context)) && baseURL.equals(
                    PrefsHelper.getMuvModuleHost(context))) {
                // Module JSON comes from app config first and from the bundled asset when that is
                // empty.
                String jsonVideo = AppConfig.getModuleVideoJson();
                if (TextUtils.isEmpty(jsonVideo)) {
                    jsonVideo = AppUtils.readAsset(context, "module_video.json");
                }

                if (!TextUtils.isEmpty(jsonVideo)) {
                    JSONObject module = new JSONObject(jsonVideo);
                    includeCat = module.optString("include");
                    if (TextUtils.isEmpty(includeCat)) {
                        includeCat = "";
                    }
                    String tempCat = module.optString("exclude");
                    // Exclusions are kept only when there are no tags, so a tag-based request is
                    // never narrowed by excluded categories.
                    if (!TextUtils.isEmpty(tempCat) && TextUtils.isEmpty(tags)) {
                        excludeCat = tempCat;
                    }
                }

                if (PrefsHelper.isMubEnabled(context)) {
                    String jsonMub = AppConfig.getModuleMubJson();
                    if (TextUtils.isEmpty(jsonMub)) {
                        jsonMub = AppUtils.readAsset(context, "module_mub.json");
                    }

                    if (!TextUtils.isEmpty(jsonMub)) {
                        JSONObject module = new JSONObject(jsonMub);
                        String tempCat = module.optString("include");
                        // Include lists from enabled modules are appended with commas. Example:
                        // video include 5 and mub include 7 give 5,7; if the video list is empty
                        // the mub list is used alone.
                        if (!TextUtils.isEmpty(includeCat)) {
                            if (!TextUtils.isEmpty(tempCat)) {
                                includeCat = includeCat + "," + tempCat;
                            }
                        } else if (!TextUtils.isEmpty(tempCat)) {
                            includeCat = tempCat;
                        }
                    }
                }

                if (PrefsHelper.isMuvEnabled(context)) {
                    String jsonMuv = AppConfig.getModuleMuvJson();
                    if (TextUtils.isEmpty(jsonMuv)) {
                        jsonMuv = AppUtils.readAsset(context, "module_muv.json");
                    }

                    if (!TextUtils.isEmpty(jsonMuv)) {
                        JSONObject module = new JSONObject(jsonMuv);
                        String tempCat = module.optString("include");
                        if (!TextUtils.isEmpty(includeCat)) {
                            if (!TextUtils.isEmpty(tempCat)) {
                                includeCat = includeCat + "," + tempCat;
                            }
                        } else if (!TextUtils.isEmpty(tempCat)) {
                            includeCat = tempCat;
                        }
                    }
                }
            }

            PostApiClient.instance = null;
            // The first request always runs; when exclusions exist, a second request with them
            // replaces its response, so only the second result is used.
            Response response = PostApiClient.getService(context)
                    .getRelatedPosts(perPage, currentPageNumber, tags, postId, includeCat, "date")
                    .execute();
            if (!TextUtils.isEmpty(excludeCat)) {
                response = PostApiClient.getService(context)
                        .getRelatedPostsExcluding(perPage, currentPageNumber, tags, postId, includeCat, excludeCat,
                                "date")
                        .execute();
            }

            if (!response.isSuccessful()) {
                return Result.failure(hasFailedData);
            }

            List<Post> posts = (List<Post>) response.body();
            // A null body or an empty page counts as failure too.
            if (posts == null || posts.isEmpty()) {
                return Result.failure(hasFailedData);
            }

            // The page number is stored only after a non-empty page, so a failed load-more does
            // not advance the stored page.
            if (isLoadMore) {
                PrefsHelper.setWpRelatedPageNumber(context, currentPageNumber);
            }
            saveRelatedPosts(db, posts);
            return Result.success();
        } catch (Exception exception) {
        }
        // Reached when any step above throws, including parsing of module JSON or the network
        // call.
        return Result.failure(hasFailedData);
    }
}
