/*
 * Gson root of one search results page, holding its SearchItem list and next page token; each is
 * null if missing.
 */
package com.garlarex.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeSearch {

    @SerializedName("nextPageToken")
    public String nextPageToken;

    @SerializedName("items")
    public List<SearchItem> items = null;

}
