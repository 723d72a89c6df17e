/*
 * One subtitle track in XData's "x_subtitle" list, mapped by Gson: the subtitle file URL, its MIME
 * type, and the language name and code.
 */
package com.garlarex.app.model.streaming;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class XSubtitle implements Serializable
{

    @SerializedName("sub_url")
    public String subUrl;
    @SerializedName("sub_language")
    public String subLanguage;
    @SerializedName("sub_language_code")
    public String subLanguageCode;
    @SerializedName("mime_type")
    public String mimeType;
    private final static long serialVersionUID = 2441737121703413691L;

}
