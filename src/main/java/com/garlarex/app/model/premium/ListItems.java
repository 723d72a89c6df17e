/*
 * Serializable Gson model that groups play, subscribe and download entries; subscribe here is
 * typed Subscribe, not the Subscribe_ used by Buttons.
 */
package com.garlarex.app.model.premium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListItems implements Serializable {

    private static final long serialVersionUID = -8243998269062015135L;

    @SerializedName("play")
    public Play play;

    @SerializedName("subscribe")
    public Subscribe subscribe;

    @SerializedName("download")
    public Download download;

}
