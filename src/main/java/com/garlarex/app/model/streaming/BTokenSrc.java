/*
 * Gson-mapped pair of strings, "b_source" and "b_token", nested inside XData under "b_token_src"
 * and Serializable along with it.
 */
package com.garlarex.app.model.streaming;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BTokenSrc implements Serializable
{

    @SerializedName("b_source")
    public String bSource;
    @SerializedName("b_token")
    public String bToken;
    private final static long serialVersionUID = 5863625827428461692L;

}
