/*
 * Retrofit endpoints for browsing YouTube channels and playlists. The listing calls (channel
 * search and playlist items) return only video ids plus a nextPageToken, which is passed back as
 * pageToken to get the next page. The ids are then sent to getVideos for titles, thumbnails,
 * duration and view count. getChannels and getPlaylists return only the id, kind and title of each
 * item.
 */
package app.base.core.api.youtube;

import com.garlarex.app.api.youtube.model.kind.YoutubeKind;
import com.garlarex.app.api.youtube.model.playlistitems.Playlist;
import com.garlarex.app.api.youtube.model.search.channel.Channel;
import com.garlarex.app.api.youtube.model.videos.Video;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * YouTube Data API calls made through YoutubeApi.getInstance, answered as retrofit2.Call.
 */
public interface YoutubeService {
    /**
     * order=date is the only difference from YoutubeSearchService.SEARCH, so channel videos come
     * newest first, and the channel is picked by channelId instead of a q term.
     */
    String CHANNEL_VIDEOS = "search?type=video&fields=items/id/videoId,nextPageToken&part=snippet&order=date";
    String PLAYLIST_ITEMS = "playlistItems?fields=items/contentDetails/videoId,nextPageToken&part=contentDetails";
    /**
     * The fields filter keeps only the maxres, standard and high thumbnails, and only duration and
     * viewCount from contentDetails and statistics; any other field read from the Video response
     * will be absent.
     */
    String VIDEOS = "videos?fields=items(id,snippet(publishedAt,channelId,title,channelTitle,thumbnails(maxres,standard,high)),contentDetails/duration,statistics/viewCount)&part=snippet,contentDetails,statistics";

    @GET(CHANNEL_VIDEOS)
    Call<Channel> getChannelItems(@Query("channelId") String channelId, @Query("key") String key,
                                  @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    @GET(CHANNEL_VIDEOS)
    Call<Channel> getChannelItemsNextPage(@Query("channelId") String channelId, @Query("key") String key,
                                          @Query("regionCode") String regionCode, @Query("pageToken") String pageToken,
                                          @Query("maxResults") int maxResults);

    @GET(PLAYLIST_ITEMS)
    Call<Playlist> getPlaylistItems(@Query("playlistId") String playlistId, @Query("key") String key,
                                    @Query("regionCode") String regionCode, @Query("maxResults") int maxResults);

    @GET(PLAYLIST_ITEMS)
    Call<Playlist> getPlaylistItemsNextPage(@Query("playlistId") String playlistId, @Query("key") String key,
                                            @Query("regionCode") String regionCode, @Query("pageToken") String pageToken,
                                            @Query("maxResults") int maxResults);

    @GET(VIDEOS)
    Call<Video> getVideos(@Query("id") String ids, @Query("key") String key);

    @GET("channels?fields=items(id,kind,snippet/title)&part=snippet")
    Call<YoutubeKind> getChannels(@Query("id") String ids, @Query("key") String key);

    @GET("playlists?fields=items(id,kind,snippet/title)&part=snippet")
    Call<YoutubeKind> getPlaylists(@Query("id") String ids, @Query("key") String key);
}
