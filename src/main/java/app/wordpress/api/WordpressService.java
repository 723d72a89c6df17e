package app.wordpress.api;

import com.garlarex.app.api.wordpress.model.Post;

import java.util.List;

import k.d_2;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The WordPress posts calls the workers make through the clients' getService, each answered as a
 * k.d_2 (run with b()). A null argument leaves its filter out.
 */
public interface WordpressService {
    String POSTS = "wp-json/wp/v2/posts?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url";

    @GET(POSTS)
    d_2<List<Post>> getPosts(@Query("per_page") int perPage,
                             @Query("page") int page,
                             @Query("categories") String categories,
                             @Query("categories_exclude") String categoriesExclude,
                             @Query("orderby") String orderBy);

    @GET(POSTS)
    d_2<List<Post>> getRelatedPosts(@Query("per_page") int perPage,
                                    @Query("page") int page,
                                    @Query("tags") String tags,
                                    @Query("exclude") String exclude,
                                    @Query("categories") String categories,
                                    @Query("orderby") String orderBy);

    @GET(POSTS)
    d_2<List<Post>> getRelatedPostsExcluding(@Query("per_page") int perPage,
                                             @Query("page") int page,
                                             @Query("tags") String tags,
                                             @Query("exclude") String exclude,
                                             @Query("categories") String categories,
                                             @Query("categories_exclude") String categoriesExclude,
                                             @Query("orderby") String orderBy);

    @GET(POSTS)
    d_2<List<Post>> searchPosts(@Query("per_page") int perPage,
                                @Query("page") int page,
                                @Query("search") String search,
                                @Query("orderby") String orderBy,
                                @Query("categories") String categories);

    @GET("wp-json/wp/v2/posts/{id}?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    d_2<Post> getPostById(@Path("id") int id);
}
