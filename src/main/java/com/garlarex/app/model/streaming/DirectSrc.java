/*
 * One element of XData's "direct_src" list, filled by Gson from snake_case JSON keys: a stream URL
 * with its MIME type, quality label, and DRM licence URL and scheme strings.
 */
package com.garlarex.app.model.streaming;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DirectSrc implements Serializable {

    @SerializedName("url")
    public String url;
    @SerializedName("mime_type")
    public String mimeType;
    @SerializedName("drm_license_url")
    public String drmLicenseUrl;
    @SerializedName("drm_scheme")
    public String drmScheme;
    @SerializedName("quality")
    public String quality;
    private final static long serialVersionUID = 4168858788329832928L;

}
