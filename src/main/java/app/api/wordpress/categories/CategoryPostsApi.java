/*
 * Declares the Retrofit calls for category-driven feeds against the WordPress posts endpoint, all
 * returning the same _fields subset. Retrofit drops any argument left null from the URL, which is
 * how callers skip a filter.
 */
package app.api.wordpress.categories;

import com.garlarex.app.api.wordpress.model.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CategoryPostsApi {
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
     * categories keeps posts that are in any listed category, and categories_exclude drops posts
     * that are in any listed one; both take comma-separated IDs.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> fetchPostsByCategories(
            @Query("per_page") int perPage,
            @Query("page") int page,
            @Query("categories") String categories,
            @Query("categories_exclude") String exclude,
            @Query("orderby") String orderBy
    );

    /**
     * The last argument is sent as the categories filter, which limits the search to those
     * categories. search matches the query text against the posts.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> searchPosts(@Query("per_page") int perPage,
                                 @Query("page") int page,
                                 @Query("search") String query,
                                 @Query("orderby") String orderby,
                                 @Query("categories") String exclude);

    /**
     * Combines a tag filter with category inclusion and exclusion. WordPress applies all the given
     * filters together, so a returned post must satisfy each one.
     */
    @GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> fetchPostsByTagsExcludingCategories(
            @Query("per_page") int perPage,
            @Query("page") int page,
            @Query("tags") String tags,
            @Query("exclude") String exclude,
            @Query("categories") String categories,
            @Query("categories_exclude") String exclude_categories,
            @Query("orderby") String orderBy
    );



}
