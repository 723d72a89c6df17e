/*
 * Gson model for StreamData's "x_data" object: source lists and direct sources, key and token
 * data, referer, user agent and MIME type, artwork and EPG URLs, subtitles, descriptive text, Misc
 * flags and live/cache booleans. The nested DirectSrc, BTokenSrc, XSubtitle and Misc types are
 * Serializable too, so the whole tree serializes as one object.
 */
package com.garlarex.app.model.streaming;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class XData implements Serializable
{

    /**
     * List fields start as null and stay null when their key is absent, so callers must null-check
     * before iterating.
     */
    @SerializedName("source_contains")
    public List<String> sourceContains = null;
    @SerializedName("d_file_ids")
    public List<String> dFileIds = null;
    @SerializedName("direct_src")
    public List<DirectSrc> directSrc = null;
    @SerializedName("db_id")
    public String dbId;
    @SerializedName("flussonic_key")
    public String flussonicKey;
    @SerializedName("b_token_src")
    public BTokenSrc bTokenSrc;
    @SerializedName("referer")
    public String referer;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("x_subtitle")
    public List<XSubtitle> xSubtitle = null;
    @SerializedName("trela")
    public String trela;
    @SerializedName("posta")
    public String posta;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("source_url")
    public String sourceUrl;
    @SerializedName("epg_url")
    public String epgUrl;
    @SerializedName("user_agent")
    public String userAgent;
    @SerializedName("misc")
    public Misc misc;
    @SerializedName("description")
    public String description;
    @SerializedName("rating")
    public String rating;
    @SerializedName("keywords")
    public String keywords;
    @SerializedName("channel_tag")
    public String channelTag;
    /**
     * Primitive flags stay false when their key is missing from the JSON.
     */
    @SerializedName("is_live")
    public boolean isLive;
    @SerializedName("is_muv")
    public boolean isMuv;
    @SerializedName("is_cache")
    public boolean isCache;
    @SerializedName("iframe_src")
    public String iframeSrc;
    private final static long serialVersionUID = -3906295794388383991L;

}
