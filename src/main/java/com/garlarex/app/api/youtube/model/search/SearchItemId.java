/*
 * Gson model that reads only the videoId string of a search result id.
 */
package com.garlarex.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

public class SearchItemId {

    @SerializedName("videoId")
    public String videoId;

}
