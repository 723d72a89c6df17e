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
    @retrofit2.http.GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    d_2<List<Post>> listPosts(
            @retrofit2.http.Query("per_page") int perPage,
            @retrofit2.http.Query("page") int page,
            @retrofit2.http.Query("tags") String postTagIds,
            @retrofit2.http.Query("exclude") String postIdsToExclude,
            @retrofit2.http.Query("categories") String categoryIds,
            @retrofit2.http.Query("orderby") String orderby
    );

    /**
     * Same as listPosts, plus categories_exclude for dropping posts in the listed categories.
     */
    @retrofit2.http.GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    d_2<List<Post>> listPostsExcludingCategories(
            @retrofit2.http.Query("per_page") int perPage,
            @retrofit2.http.Query("page") int page,
            @retrofit2.http.Query("tags") String postTagIds,
            @retrofit2.http.Query("exclude") String postIdsToExclude,
            @retrofit2.http.Query("categories") String categoryIds,
            @retrofit2.http.Query("categories_exclude") String categoryIdsToExclude,
            @retrofit2.http.Query("orderby") String orderby
    );

    /**
     * The {id} segment of the path is filled from the id argument.
     */
    @retrofit2.http.GET("wp-json/wp/v2/posts/{id}?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    d_2<Post> getPostById(
            @retrofit2.http.Path("id") int id
    );
}
