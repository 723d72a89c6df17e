package app.data.model;

/** A row of entries: one post of a feed, with the feed's title and flags copied in. */
public class FeedEntry {
    public int id;
    public int feedId;
    public int postId;
    public String title;
    public String author;
    public String date;
    public long dateMillis;
    public String url;
    public String thumbUrl;
    public String content;
    public String excerpt;
    public int isUnread;
    public int isBookmarked;
    public String feedTitle;
    public int isShowInHome;
    public int isVisitWebsite;
}
