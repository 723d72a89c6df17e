package app.main.core.data.model.post.muv;

import com.garlarex.app.db.post.PostRow;

/** A row of muv_post_search. */
public class MuvPostTag extends PostRow {}
