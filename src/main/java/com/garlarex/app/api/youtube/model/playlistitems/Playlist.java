/*
 * Gson page of playlist entries plus the token of the following page; each field is null when the
 * JSON omits it.
 */
package com.garlarex.app.api.youtube.model.playlistitems;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Playlist {

    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("items")
    public List<PlaylistItem> items = null;

}
