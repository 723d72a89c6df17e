/*
 * Gson model that groups three thumbnail sizes; any size the JSON omits is left null.
 */
package com.garlarex.app.api.youtube.model.videos;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {

    @SerializedName("standard")
    public Standard standard;
    @SerializedName("high")
    public High high;
    @SerializedName("maxres")
    public Maxres maxres;

}
