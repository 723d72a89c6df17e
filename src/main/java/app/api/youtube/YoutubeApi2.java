/*
 * Declares Retrofit calls to the YouTube Data API. The search, channel and playlist listings
 * return only video IDs plus a nextPageToken, and getVideoDetails then fetches titles, thumbnails,
 * duration and view counts for those IDs. Each listing has a first-page form and a page form that
 * takes the token from the previous response. Every call needs the API key.
 */
package app.api.youtube;

import com.garlarex.app.api.youtube.model.kind.YoutubeKind;
import com.garlarex.app.api.youtube.model.playlistitems.Playlist;
import com.garlarex.app.api.youtube.model.search.YoutubeSearch;
import com.garlarex.app.api.youtube.model.search.channel.Channel;
import com.garlarex.app.api.youtube.model.videos.Video;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeApi2 {

    /**
     * fields trims the reply to video IDs plus nextPageToken. order=date returns the newest
     * uploads first, and YouTube limits maxResults to 50.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    Call<Channel> searchChannelVideos(
            @Query("channelId") String channelId,
            @Query("key") String key,
            @Query("regionCode") String regionCode,
            @Query("maxResults") int maxResults);

    /**
     * Returns only id, kind and snippet title, which is enough to label a channel.
     */
    @GET("channels?fields=items(id,kind,snippet/title)&part=snippet")
    Call<YoutubeKind> getChannelInfo(@Query("id") String channelId,
            @Query("key") String key);

    /**
     * pageToken is the nextPageToken from the previous page. A response without a nextPageToken
     * marks the last page.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date")
    Call<Channel> searchChannelVideosPage(@Query("channelId") String channelId,
                                          @Query("key") String key,
                                          @Query("regionCode") String regionCode,
                                          @Query("pageToken") String pageToken,
                                          @Query("maxResults") int maxResults);

    @GET("playlists?fields=items(id,kind,snippet/title)&part=snippet")
    Call<YoutubeKind> getPlaylistInfo(@Query("id") String playlistId,
            @Query("key") String key);

    /**
     * id may hold several video IDs separated by commas, so one call can fill in details for a
     * whole page of results. thumbnails asks only for maxres, standard and high, and any of these
     * can be absent for a given video.
     */
    @GET("videos?fields=items(id,snippet(publishedAt,channelId,title,channelTitle,thumbnails(maxres,standard,high)),contentDetails/duration,statistics/viewCount)&part=snippet,contentDetails,statistics")
    Call<Video> getVideoDetails(@Query("id") String id,
            @Query("key") String key);

    /**
     * Free-text search across all of YouTube with no date ordering; country is sent as regionCode.
     */
    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    Call<YoutubeSearch> searchVideosPage(@Query("q") String query,
            @Query("key") String key,
            @Query("regionCode") String country,
            @Query("pageToken") String token,
            @Query("maxResults") int maxResults);

    @GET("search?type=video&fields=items/id/videoId,nextPageToken&part=snippet")
    Call<YoutubeSearch> searchVideos(@Query("q") String query,
            @Query("key") String key,
            @Query("regionCode") String country,
            @Query("maxResults") int maxResults);


    /**
     * Returns playlist entries only as video IDs, so their details have to come from a follow-up
     * getVideoDetails call.
     */
    @GET("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    Call<Playlist> getPlaylistItemsPage(@Query("playlistId") String playlistId,
                                        @Query("key") String key,
                                        @Query("regionCode") String regionCode,
                                        @Query("pageToken") String pageToken,
                                        @Query("maxResults") int maxResults);

    @GET("playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails")
    Call<Playlist> getPlaylistItems(@Query("playlistId") String mPlaylistId,
            @Query("key") String key,
            @Query("regionCode") String country,
            @Query("maxResults") int maxPost);



}
