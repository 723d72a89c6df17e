/*
 * Gson model of one channel result that keeps only its nested ChannelItemId object.
 */
package com.garlarex.app.api.youtube.model.search.channel;

import com.google.gson.annotations.SerializedName;

public class ChannelItem {

    @SerializedName("id")
    public ChannelItemId id;

}
