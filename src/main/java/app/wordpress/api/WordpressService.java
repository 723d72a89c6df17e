package app.wordpress.api;

import com.garlarex.app.api.wordpress.model.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The WordPress posts calls the workers make through the clients' getService, each answered as a
 * retrofit2.Call (run with execute()). A null argument leaves its filter out.
 */
public interface WordpressService {
    String POSTS = "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url";

    @GET(POSTS)
    Call<List<Post>> getPosts(@Query("per_page") int perPage,
                             @Query("page") int page,
                             @Query("categories") String categories,
                             @Query("categories_exclude") String categoriesExclude,
                             @Query("orderby") String orderBy);

    @GET(POSTS)
    Call<List<Post>> getRelatedPosts(@Query("per_page") int perPage,
                                    @Query("page") int page,
                                    @Query("tags") String tags,
                                    @Query("exclude") String exclude,
                                    @Query("categories") String categories,
                                    @Query("orderby") String orderBy);

    @GET(POSTS)
    Call<List<Post>> getRelatedPostsExcluding(@Query("per_page") int perPage,
                                             @Query("page") int page,
                                             @Query("tags") String tags,
                                             @Query("exclude") String exclude,
                                             @Query("categories") String categories,
                                             @Query("categories_exclude") String categoriesExclude,
                                             @Query("orderby") String orderBy);

    @GET(POSTS)
    Call<List<Post>> searchPosts(@Query("per_page") int perPage,
                                @Query("page") int page,
                                @Query("search") String search,
                                @Query("orderby") String orderBy,
                                @Query("categories") String categories);

    @GET("wp-json/wp/v2/posts/{id}?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<Post> getPostById(@Path("id") int id);
}
