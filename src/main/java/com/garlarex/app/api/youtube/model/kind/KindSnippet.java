/*
 * Gson model that holds only the title field of a KindItem's snippet object.
 */
package com.garlarex.app.api.youtube.model.kind;

import com.google.gson.annotations.SerializedName;

public class KindSnippet {

    @SerializedName("title")
    public String title;

}
