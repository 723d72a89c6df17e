package app.base.core.data.entity.youtube;

/** A row of youtube_video: a video of the YouTube channel or playlist whose video_module id is kindId. */
public class YoutubeVideoEntity {
    public int id;
    public int kindId;
    public String videoId;
    public String title;
    public String channel;
    public String date;
    public long dateMillis;
    public String duration;
    public String views;
    public String thumbUrl;
}
