/*
 * Maps YoutubeVideoEntity objects to rows of youtube_video through RowDao. The constructor's
 * column names and values() are paired by position, and id is read back but never written. kind_id
 * ties each video to a tab, and countByKindAndVideoId counts the rows that share a given tab and
 * video id.
 */
package app.base.core.data.dao.youtube;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.base.core.data.entity.youtube.YoutubeVideoEntity;
import com.garlarex.app.db.RowDao;

/** DAO of youtube_video: the videos of each YouTube channel or playlist tab. */
public class YoutubeVideoDao extends RowDao<YoutubeVideoEntity> {
    public YoutubeVideoDao(RoomDatabase database) {
        super(database, "youtube_video", "kind_id", "videoId", "title", "channel", "date", "dateMillis", "duration",
                "views", "thumbUrl");
    }

    @Override
    protected Object[] values(YoutubeVideoEntity v) {
        return new Object[]{v.kindId, v.videoId, v.title, v.channel, v.date, v.dateMillis, v.duration, v.views,
                v.thumbUrl};
    }

    @Override
    protected long id(YoutubeVideoEntity row) {
        return row.id;
    }

    @Override
    protected YoutubeVideoEntity read(Cursor c) {
        YoutubeVideoEntity v = new YoutubeVideoEntity();
        v.id = integer(c, "id");
        v.kindId = integer(c, "kind_id");
        v.videoId = text(c, "videoId");
        v.title = text(c, "title");
        v.channel = text(c, "channel");
        v.date = text(c, "date");
        v.dateMillis = longValue(c, "dateMillis");
        v.duration = text(c, "duration");
        v.views = text(c, "views");
        v.thumbUrl = text(c, "thumbUrl");
        return v;
    }

    public int countByKindAndVideoId(int kindId, String videoId) {
        // The COUNT is cast to int. A result of 0 means the video is not stored yet for that
        // kind_id, and a result above 1 means it is stored more than once.
        return (int) number("SELECT COUNT(*) FROM youtube_video WHERE kind_id = ? AND videoId = ?", kindId, videoId);
    }
}
