/*
 * Gson and Serializable model of an update prompt: its text, link, button label, target package,
 * cancel flag and version code.
 */
package com.garlarex.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppUpdate implements Serializable {

    /**
     * Fixed so that objects written earlier still deserialize; changing it makes them fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2196088122773733011L;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    @SerializedName("url")
    public String url;

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("cta_button")
    public String ctaButton;

    @SerializedName("is_cancelable")
    public boolean isCancelable;

    @SerializedName("version_code")
    public int versionCode;

}
