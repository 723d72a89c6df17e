/*
 * Serializable Gson model of a button: visibility flag, title, and text and background colors kept
 * as raw, unparsed strings.
 */
package com.garlarex.app.model.premium;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Subscribe_ implements Serializable {

    private static final long serialVersionUID = -4507508527362012872L;

    @SerializedName("is_show")
    public boolean isShow;

    @SerializedName("title")
    public String title;

    @SerializedName("text_color")
    public String textColor;

    @SerializedName("bg_color")
    public String bgColor;

}
