/*
 * Serializable Gson model of a title plus an is_show flag that stays false when absent.
 */
package com.garlarex.app.model.premium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Subscribe implements Serializable {

    private static final long serialVersionUID = -8960196206657828265L;

    @SerializedName("title")
    public String title;

    @SerializedName("is_show")
    public boolean isShow;

}
