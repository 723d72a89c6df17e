package app.main.core.data.model.post.muv;

import com.garlarex.app.db.post.PostRow;

/** A row of muv_post_saved (favourites). */
public class MuvSearchItem extends PostRow {}
