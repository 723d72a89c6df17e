package app.main.core.data.model.post.muv;

import com.garlarex.app.db.post.PostRow;

/** A row of muv_post_recent (recently watched). */
public class MuvPostCategory extends PostRow {}
