package app.common.core.database.entity;

/** A row of video_module: a WordPress video category (subModuleId "video_wordpress") or a YouTube channel or playlist ("video_youtube"). */
public class VideoCategory {
    public int id;
    public String uniqueId;
    public String subModuleId;
    public String exclude;
    public String include;
    public String title;
    public String url;
    public String orderBy;
    public int orderNum;
    public int isChannel;
}
