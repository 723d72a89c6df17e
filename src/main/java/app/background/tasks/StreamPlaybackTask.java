/*
 * Starts playback for a PlayerActivity from the first usable source: primaryUrl, then
 * secondaryUrl, and only when both are empty a URL derived from streamData. Nothing happens if the
 * activity is finishing, and any exception is swallowed.
 */
package app.background.tasks;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;

public final class StreamPlaybackTask implements Runnable {
    public final PlayerActivity activity;

    public StreamPlaybackTask(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void run() {
        PlayerActivity activity = this.activity;
        try {
            if (!activity.isFinishing()) {
                if (!TextUtils.isEmpty(activity.primaryUrl)) {
                    activity.playPrimaryUrl(activity.primaryUrl);
                } else if (!TextUtils.isEmpty(activity.secondaryUrl)) {
                    activity.playSecondaryUrl(activity.secondaryUrl);
                } else {
                    String streamUrl = activity.getStreamUrl(activity.streamData);
                    // content type 2 is HLS
                    boolean z = !TextUtils.isEmpty(streamUrl) && Util.inferContentType(Uri.parse(streamUrl), PlayerActivity.getExtension(streamUrl)) == 2;
                    if (z) {
                        // The built object carries the parsed URI and the HLS MIME type, and it
                        // goes to playMedia together with subtitles read from the same streamData.
                        MediaItem.Builder builder = new MediaItem.Builder();
                        builder.setUri(Uri.parse(streamUrl));
                        builder.setMimeType("application/x-mpegURL");
                        activity.playMedia(builder.build(), activity.getSubtitles(activity.streamData));
                    }
                }
            }
        } catch (Exception unused) {
        }
    }
}
