/*
 * Gson root whose items array becomes the list of video Item objects.
 */
package com.garlarex.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Video {

    @SerializedName("items")
    public List<Item> items = null;

}
