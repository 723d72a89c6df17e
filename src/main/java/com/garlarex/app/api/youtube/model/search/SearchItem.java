/*
 * Gson model of one search result that keeps only its nested id object.
 */
package com.garlarex.app.api.youtube.model.search;

import com.google.gson.annotations.SerializedName;

public class SearchItem {

    @SerializedName("id")
    public SearchItemId id;

}
