/*
 * Gson and Serializable model of token settings: a blob URL with its boolean switch, the endpoint,
 * client id and grant type, and stored access, type and refresh tokens.
 */
package com.garlarex.app.model.auth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tokenizer implements Serializable {

    private static final long serialVersionUID = -2245900878081889517L;

    /**
     * Primitive boolean, so Gson leaves it false when the key is missing.
     */
    @SerializedName("is_get_token_from_json_blob")
    public boolean isGetTokenFromJsonbBlob;

    @SerializedName("token_json_blob_url")
    public String tokenJsonBlobUrl;

    @SerializedName("token_endpoint")
    public String tokenEndpoint;

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("grant_type")
    public String grantType;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName("refresh_token")
    public String refreshToken;

}
