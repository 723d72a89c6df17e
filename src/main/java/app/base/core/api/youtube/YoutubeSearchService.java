/*
 * Keyword video search for YouTube. Because of the fields filter in SEARCH, search and
 * searchNextPage return only video ids and a nextPageToken, so titles, durations and view counts
 * have to come from a separate getVideos call on those ids.
 */
package app.base.core.api.youtube;

import com.garlarex.app.api.youtube.model.search.YoutubeSearch;
import com.garlarex.app.api.youtube.model.videos.Video;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * YouTube Data API calls made through YoutubeApi.getService, answered as retrofit2.Call (run with execute()).
 */
public interface YoutubeSearchService {
    String SEARCH = "search?type=video&fields=items/id/videoId,nextPageToken&part=snippet";

    @GET(SEARCH)
    Call<YoutubeSearch> search(@Query("q") String query, @Query("key") String key,
                              @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    /**
     * pageToken carries the nextPageToken of the previous page; the path and filters are the same
     * as in search.
     */
    @GET(SEARCH)
    Call<YoutubeSearch> searchNextPage(@Query("q") String query, @Query("key") String key,
                                      @Query("regionCode") String regionCode, @Query("pageToken") String pageToken,
                                      @Query("maxResults") int maxResults);

    @GET(YoutubeService.VIDEOS)
    Call<Video> getVideos(@Query("id") String ids, @Query("key") String key);
}
