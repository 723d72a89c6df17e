/*
 * Declares WordPress posts calls that mix tag and category filters and are served through the
 * client that VideoApi builds. Each call trims the response with _fields, and Retrofit leaves null
 * arguments out of the query.
 */
package app.api.wordpress.mixed;

import com.garlarex.app.api.wordpress.model.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MixedPostsApi {

    /**
     * page starts at 1. Keep per_page the same across successive pages, or posts will be skipped
     * or repeated between requests.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> fetchPostsByTags(
            @Query("per_page") int perPage,
            @Query("page") int page,
            @Query("tags") String tags,
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("orderby") String orderBy
    );

    /**
     * The last argument goes out as the categories filter, so search hits are limited to those
     * categories.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> searchPosts(@Query("per_page") int perPage,
            @Query("page") int page,
            @Query("search") String query,
            @Query("orderby") String orderby,
            @Query("categories") String category);

    /**
     * Lets a caller keep tagged posts from some categories while dropping others. In WordPress,
     * exclude removes posts by their ID, not by tag.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> fetchPostsByTagsExcludingCategories(
            @Query("per_page") int perPage,
            @Query("page") int page,
            @Query("tags") String tags,
            @Query("exclude") String excludeTags,
            @Query("categories") String categories,
            @Query("categories_exclude") String excludeCategories,
            @Query("orderby") String orderBy
    );

    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> fetchPostsByCategories(
            @Query("per_page") int perPage,
            @Query("page") int page,
            @Query("categories") String categories,
            @Query("categories_exclude") String excludeCategories,
            @Query("orderby") String orderBy
    );


}
