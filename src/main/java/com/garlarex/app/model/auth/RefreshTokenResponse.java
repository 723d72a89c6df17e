/*
 * Gson and Serializable model of a token refresh reply. expiresIn is a primitive int, so an absent
 * expires_in key leaves it at 0.
 */
package com.garlarex.app.model.auth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefreshTokenResponse implements Serializable {

    private static final long serialVersionUID = -3951284048644898691L;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("expires_in")
    public int expiresIn;

    @SerializedName("scope")
    public String scope;

    @SerializedName("id_token")
    public String idToken;

    @SerializedName("token_type")
    public String tokenType;

}
