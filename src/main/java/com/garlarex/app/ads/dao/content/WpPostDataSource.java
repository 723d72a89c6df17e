package com.garlarex.app.ads.dao.content;

import com.garlarex.app.data.entity.WpPostEntity;

import java.util.List;

/** DAO of wp_post_related (related posts of a wp post). */
public interface WpPostDataSource {
    List<WpPostEntity> findAll();
}
