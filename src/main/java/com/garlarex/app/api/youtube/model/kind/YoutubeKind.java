/*
 * Gson root whose items array becomes KindItem objects, and stays null when the key is absent.
 */
package com.garlarex.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeKind {

    @SerializedName("items")
    public List<KindItem> items = null;

}
