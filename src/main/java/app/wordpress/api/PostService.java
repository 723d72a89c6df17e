/*
 * Declares Retrofit calls against the WordPress REST posts endpoint, resolved against the base URL
 * of the Retrofit instance that creates it. Each path carries a _fields filter, so responses
 * contain only the listed post fields. The methods return Call objects, so no request is sent
 * until a caller executes or enqueues one.
 */
package app.wordpress.api;

import com.garlarex.app.api.wordpress.model.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PostService {
    /**
     * Retrofit leaves out any query parameter whose argument is null, so passing null for tags,
     * exclude or categories drops that filter; id lists are passed as ready-made strings.
     */
    @retrofit2.http.GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> listPosts(
            @retrofit2.http.Query("per_page") int perPage,
            @retrofit2.http.Query("page") int page,
            @retrofit2.http.Query("tags") String postTagIds,
            @retrofit2.http.Query("exclude") String postIdsToExclude,
            @retrofit2.http.Query("categories") String categoryIds,
            @retrofit2.http.Query("orderby") String orderby
    );

    @retrofit2.http.GET("wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<List<Post>> listPostsExcludingCategories(
            @retrofit2.http.Query("per_page") int perPage,
            @retrofit2.http.Query("page") int page,
            @retrofit2.http.Query("tags") String postTagIds,
            @retrofit2.http.Query("exclude") String postIdsToExclude,
            @retrofit2.http.Query("categories") String categoryIds,
            @retrofit2.http.Query("categories_exclude") String categoryIdsToExclude,
            @retrofit2.http.Query("orderby") String orderby
    );

    @retrofit2.http.GET("wp-json/wp/v2/posts/{id}?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<Post> getPostById(
            @retrofit2.http.Path("id") int id
    );
}
