/*
 * Gson model that reads only the videoId from a playlist entry's contentDetails object.
 */
package com.garlarex.app.api.youtube.model.playlistitems;

import com.google.gson.annotations.SerializedName;

public class PContentDetails {

    @SerializedName("videoId")
    public String videoId;

}
