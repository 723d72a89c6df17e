/*
 * Boolean flags read by Gson from XData's "misc" object; because these are primitives, any key
 * missing from the JSON leaves its flag false.
 */
package com.garlarex.app.model.streaming;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Misc implements Serializable {

    @SerializedName("premium")
    public boolean premium;
    @SerializedName("hide_fullscreen_button")
    public boolean hideFullscreenButton;
    @SerializedName("show_fullscreen_banner")
    public boolean showFullscreenBanner;
    @SerializedName("hide_rewarded_button")
    public boolean hideRewardedButton;
    private final static long serialVersionUID = 307298464297625252L;

}
