/*
 * Gson model of one list entry, mapping its kind, id and nested snippet JSON fields.
 */
package com.garlarex.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

public class KindItem {

    @SerializedName("kind")
    public String kind;
    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public KindSnippet snippet;

}
