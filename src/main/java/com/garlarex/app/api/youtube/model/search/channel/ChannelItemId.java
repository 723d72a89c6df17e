/*
 * Gson model that reads only the videoId string from a channel result id.
 */
package com.garlarex.app.api.youtube.model.search.channel;

import com.google.gson.annotations.SerializedName;

public class ChannelItemId {

    @SerializedName("videoId")
    public String videoId;

}
