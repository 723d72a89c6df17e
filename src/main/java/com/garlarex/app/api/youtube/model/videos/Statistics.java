/*
 * Gson model that keeps a video's viewCount as a string, not parsed into a number.
 */
package com.garlarex.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Statistics {

    @SerializedName("viewCount")
    public String viewCount;

}
