package com.garlarex.app.ads.dao.content.post;

/** Type of AppDatabase.getCommentDao(), a getter no table or caller uses. */
public interface CommentDao {
}
