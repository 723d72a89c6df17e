/*
 * Maps VideoItem objects to rows of youtube_search through RowDao. The constructor's column names
 * and the array from values() line up by position, id() supplies the key and read() rebuilds a
 * VideoItem from a cursor row.
 */
package app.base.core.data.dao.youtube;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.news.core.data.model.video.VideoItem;
import com.garlarex.app.db.RowDao;

/** DAO of youtube_search: the results of the last YouTube search. */
public class YoutubeSearchDao extends RowDao<VideoItem> {
    public YoutubeSearchDao(RoomDatabase database) {
        // id is neither listed here nor written by values(); it is only read back.
        super(database, "youtube_search", "videoId", "title", "channelTitle", "publishedAt", "timestamp", "duration",
                "viewCount", "thumbnail");
    }

    @Override
    protected Object[] values(VideoItem v) {
        return new Object[]{v.videoId, v.title, v.channelTitle, v.publishedAt, v.timestamp, v.duration, v.viewCount,
                v.thumbnail};
    }

    @Override
    protected long id(VideoItem row) {
        return row.id;
    }

    @Override
    protected VideoItem read(Cursor c) {
        VideoItem v = new VideoItem();
        v.id = integer(c, "id");
        v.videoId = text(c, "videoId");
        v.title = text(c, "title");
        v.channelTitle = text(c, "channelTitle");
        v.publishedAt = text(c, "publishedAt");
        // timestamp is the one column read as a long; publishedAt, duration and viewCount stay
        // strings.
        v.timestamp = longValue(c, "timestamp");
        v.duration = text(c, "duration");
        v.viewCount = text(c, "viewCount");
        v.thumbnail = text(c, "thumbnail");
        return v;
    }
}
