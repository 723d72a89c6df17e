package app.wordpress.api;

import com.garlarex.app.api.wordpress.model.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The WordPress posts calls made through the clients' getInstance, answered as retrofit2.Call
 * (run with execute()).
 */
public interface WordpressCalls {

    @GET(WordpressService.POSTS)
    Call<List<Post>> getPosts(@Query("per_page") int perPage,
                              @Query("page") int page,
                              @Query("categories") String categories,
                              @Query("categories_exclude") String categoriesExclude,
                              @Query("orderby") String orderBy);

    @GET("wp-json/wp/v2/posts/{id}?_fields=id,date,link,title,content,format,categories,tags,jetpack_featured_media_url")
    Call<Post> getPost(@Path("id") int id);
}
