/*
 * Applies a fetched stream list to a PlayerActivity on the UI thread. It hides the loading view,
 * picks an HTTP data source factory from the loader's headers, chooses the starting stream by the
 * preferred quality and hands a one-item playlist to the player. The activity is read through the
 * loader's weak reference, and all of the setup is skipped once it is gone or finishing. Any
 * exception is logged, ends the run and leaves behind whatever fields were already assigned.
 */
package app.background.tasks;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.main.app.util.HttpClientFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public final class PlayerSetupTask implements Runnable {
    public final PlayerActivity.StreamLoader callback;
    public final List streams;

    public PlayerSetupTask(PlayerActivity.StreamLoader callback, List streams) {
        this.callback = callback;
        this.streams = streams;
    }

    @Override
    public final void run() {
        PlayerActivity.StreamLoader loader = callback;
        List items = this.streams;
        try {
            // activityRef may already be cleared; a null activity stops the whole setup.
            PlayerActivity activity = loader.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                ViewGroup loadingView = activity.loadingView;
                if (loadingView != null) {
                    // 8 is View.GONE, so the loading view also stops taking layout space.
                    loadingView.setVisibility(8);
                }
                // An empty loader cookie leaves any cookie the activity already holds untouched.
                if (!TextUtils.isEmpty(loader.cookie)) {
                    activity.cookie = loader.cookie;
                }
                // Custom headers need the OkHttp-backed data source, otherwise the default HTTP one is used.
                DataSource.Factory factory;
                // The header-carrying path is taken only when useDefaultDataSource is false and a
                // referer or cookie is present; a user agent alone stays on the default factory.
                if (!loader.useDefaultDataSource && (!TextUtils.isEmpty(loader.referer) || !TextUtils.isEmpty(loader.cookie))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("x_user_agent", loader.userAgent);
                    bundle.putString("x_referer", loader.referer);
                    bundle.putString("x_cookie", loader.cookie);
                    OkHttpClient client = HttpClientFactory.create(bundle);
                    factory = new OkHttpDataSource.Factory(client);
                } else {
                    DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
                    httpFactory.setUserAgent(loader.userAgent);
                    httpFactory.setConnectTimeoutMs(8000);
                    httpFactory.setReadTimeoutMs(8000);
                    httpFactory.setAllowCrossProtocolRedirects(true);
                    factory = new DefaultDataSourceFactory(activity, null, httpFactory);
                }
                activity.dataSourceFactory = factory;
                MediaItem selected;
                List<MediaItem> playlist;
                if (items != null && !items.isEmpty()) {
                    ArrayList allStreams = new ArrayList<>();
                    // allStreams keeps every fetched stream, while the playlist ends up holding
                    // only the selected one.
                    activity.allStreams = allStreams;
                    allStreams.addAll(items);
                    String quality = PreferenceManager.getDefaultSharedPreferences(activity)
                            .getString("default_stream_quality", "");
                    if (TextUtils.isEmpty(quality)) {
                        // The remote config value is used only when the stored preference is empty
                        // or missing.
                        quality = FirebaseRemoteConfig.getInstance().getString("default_stream_quality");
                    }
                    boolean empty = TextUtils.isEmpty(quality);
                    // index stays 0 when no quality is set or no tag matches, so the first stream
                    // is the default. For example, tags "360" and "720" with preference "720" give
                    // index 1, and preference "1080" gives 0.
                    int index = 0;
                    if (!empty) {
                        // Pick the first stream whose tag matches the preferred quality.
                        for (int i = 0; i < items.size(); i++) {
                            // Streams with no properties object or a non-string tag are skipped,
                            // and the match ignores case, so "HD" matches "hd".
                            MediaItem.PlaybackProperties properties = ((MediaItem) items.get(i)).playbackProperties;
                            if (properties != null) {
                                Object tag = properties.tag;
                                if (tag instanceof String) {
                                    String label = (String) tag;
                                    if (!TextUtils.isEmpty(label) && label.equalsIgnoreCase(quality)) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    selected = (MediaItem) items.get(index);
                    playlist = new ArrayList<>();
                } else {
                    // A null or empty list still yields one item, built from a fixed URL, so the
                    // playlist steps below always have an entry.
                    MediaItem.Builder builder = new MediaItem.Builder();
                    builder.setUri(Uri.parse("https://dummy.website/dfake.mp4"));
                    selected = builder.build();
                    playlist = new ArrayList<>();
                }
                activity.playlist = playlist;
                playlist.add(selected);
                // When a player already exists, the playlist is rebuilt through buildPlaylist and
                // the stored playWhenReady flag is applied before preparePlayer runs.
                if (activity.player != null) {
                    activity.playlist = activity.buildPlaylist();
                    activity.player.setPlayWhenReady(activity.playWhenReady);
                }
                activity.preparePlayer();
                // A pending action runs only after the player has been prepared.
                if (!TextUtils.isEmpty(activity.pendingAction)) {
                    PlayerActivity.runPendingAction(activity);
                }
            }
        } catch (Exception e) {
            Log.e("PlayerSetupTask", "Player setup failed", e);
        }
    }
}
