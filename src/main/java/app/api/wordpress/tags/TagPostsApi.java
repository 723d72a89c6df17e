/*
 * Declares the Retrofit calls to the WordPress REST posts endpoint that are used for tag-based
 * feeds. Every call asks for the same trimmed field set through _fields. Retrofit appends each
 * non-null argument as a query parameter, so a caller leaves out a filter by passing null.
 */
package app.api.wordpress.tags;

import com.garlarex.app.api.wordpress.model.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TagPostsApi {

    /**
     * tags and categories take comma-separated term IDs, while exclude leaves out posts by their
     * own ID. page counts from 1, and WordPress caps per_page at 100.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> fetchPostsByTags(
            @Query("per_page") int perPage,
            @Query("page") int page,
            @Query("tags") String tags,
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("categories_exclude") String categories_exclude,
            @Query("orderby") String orderBy
    );

    /**
     * Sends the same query as fetchPostsByTags but without categories_exclude, so no category is
     * filtered out.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> fetchPostsExcludingTags(
            @Query("per_page") int perPage,
            @Query("page") int page,
            @Query("tags") String tags,
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("orderby") String orderBy
    );

    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> fetchPostsByCategories(
            @Query("per_page") int perPage,
            @Query("page") int page,
            @Query("categories") String categories,
            @Query("categories_exclude") String categories_exclude,
            @Query("orderby") String orderBy
    );

    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> searchPosts(@Query("per_page") int perPage,
            @Query("page") int page,
            @Query("search") String query,
            @Query("orderby") String orderby,
            @Query("categories") String exclude);
}
