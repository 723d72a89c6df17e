/*
 * Top-level Gson model for one stream: title, duration and stream URL strings plus the nested
 * XData object with further source details.
 */
package com.garlarex.app.model.streaming;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamData implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("duration")
    public String duration;
    @SerializedName("stream_url")
    public String streamUrl;
    @SerializedName("x_data")
    public XData xData;
    private final static long serialVersionUID = -6925391536730784727L;

}
