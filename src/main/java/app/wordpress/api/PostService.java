package app.wordpress.api;

import com.garlarex.app.api.wordpress.model.Post;

import java.util.List;

import k.d_2;
import k.h0.f_2;
import k.h0.s;
import k.h0.t;

/**
 * Every call limits the WordPress REST posts response to the same _fields list, so Post only ever
 * receives these fields.
 */
public interface PostService {
    @f_2("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    d_2<List<Post>> listPosts(
            @t("per_page") int perPage,
            @t("page") int page,
            @t("tags") String postTagIds,
            @t("exclude") String postIdsToExclude,
            @t("categories") String categoryIds,
            @t("orderby") String orderby
    );

    /**
     * Same as listPosts, plus categories_exclude for dropping posts in the listed categories.
     */
    @f_2("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    d_2<List<Post>> listPostsExcludingCategories(
            @t("per_page") int perPage,
            @t("page") int page,
            @t("tags") String postTagIds,
            @t("exclude") String postIdsToExclude,
            @t("categories") String categoryIds,
            @t("categories_exclude") String categoryIdsToExclude,
            @t("orderby") String orderby
    );

    /**
     * The {id} segment of the path is filled from the id argument.
     */
    @f_2("wp-json/wp/v2/posts/{id}?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    d_2<Post> getPostById(
            @s("id") int id
    );
}
