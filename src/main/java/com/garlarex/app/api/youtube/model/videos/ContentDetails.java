/*
 * Gson model that holds a video's duration exactly as the JSON string gives it.
 */
package com.garlarex.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class ContentDetails {

    @SerializedName("duration")
    public String duration;

}
