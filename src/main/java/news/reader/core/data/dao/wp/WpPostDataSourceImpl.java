/*
 * Gives the WpPostDataSource interface a DAO over wp_post_related built on PostRowDao, with no
 * module column passed. newRow supplies the WpPostEntity rows the base fills, and findAll returns
 * the base's getAll.
 */
package news.reader.core.data.dao.wp;

import androidx.room.RoomDatabase;

import com.garlarex.app.ads.dao.content.WpPostDataSource;
import com.garlarex.app.data.entity.WpPostEntity;
import com.garlarex.app.db.post.PostRowDao;

import java.util.List;

/** The wp_post_related DAO as Room would generate it. */
public class WpPostDataSourceImpl extends PostRowDao<WpPostEntity> implements WpPostDataSource {
    public WpPostDataSourceImpl(RoomDatabase database) {
        super(database, "wp_post_related", null);
    }

    @Override
    protected WpPostEntity newRow() {
        return new WpPostEntity();
    }

    @Override
    public List<WpPostEntity> findAll() {
        return getAll();
    }
}
