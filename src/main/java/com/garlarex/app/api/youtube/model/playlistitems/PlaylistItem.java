/*
 * Gson model of one playlist entry that reads only its contentDetails object.
 */
package com.garlarex.app.api.youtube.model.playlistitems;

import com.google.gson.annotations.SerializedName;

public class PlaylistItem {

    @SerializedName("contentDetails")
    public PContentDetails contentDetails;

}
