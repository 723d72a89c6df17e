package app.news.core.data.model.video;

/** A row of youtube_search: a YouTube search result; timestamp is its publish time in milliseconds. */
public class VideoItem {
    public int id;
    public String videoId;
    public String title;
    public String channelTitle;
    public String publishedAt;
    public long timestamp;
    public String duration;
    public String viewCount;
    public String thumbnail;
}
