package com.garlarex.app.db.post;

/** The columns every mub/muv post table shares; `timestamp` is the time the row was saved. */
public abstract class PostRow {
    public int postId;
    public String title;
    public String date;
    public long dateMillis;
    public String content;
    public String format;
    public String duration;
    public String posta;
    public String thumb;
    public String thumbFull;
    public String videoUrl;
    public String xStreamData;
    public int isIframe;
    public String url;
    public String tags;
    public long timestamp;
}
