// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer, built by its Builder. It keeps its media items,
// current item, position and play state, and reports IDLE / BUFFERING / READY / ENDED to its listeners; nothing
// is fetched or decoded. Prepared with items it buffers, then is READY on the next main-looper turn; prepared with
// none it ENDS. The position advances with the clock while READY and playing. Use it on the main thread.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Listeners hear only of state, play-when-ready and is-playing changes; no error, timeline or
     * media-item-transition callbacks come.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private List<MediaItem> items = new ArrayList<>();
    private int index;
    private long positionMs;
    private long anchorMs = SystemClock.elapsedRealtime();
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setMediaItem(MediaItem item) {
        setMediaItems(Collections.singletonList(item));
    }

    public void setMediaItems(List<MediaItem> mediaItems) {
        items = new ArrayList<>(mediaItems);
        index = 0;
        seekTo(0, 0);
        if (state != STATE_IDLE) {
            buffer();
        }
    }

    public MediaItem getMediaItemAt(int i) {
        return items.get(i);
    }

    public int getMediaItemCount() {
        return items.size();
    }

    public MediaItem getCurrentMediaItem() {
        return items.isEmpty() ? null : items.get(index);
    }

    public int getCurrentWindowIndex() {
        return index;
    }

    public void prepare() {
        if (state == STATE_IDLE) {
            buffer();
        }
    }

    private void buffer() {
        handler.removeCallbacksAndMessages(null);
        if (items.isEmpty()) {
            setState(STATE_ENDED);
            return;
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (state == STATE_BUFFERING) {
                setState(STATE_READY);
            }
        });
    }

    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        anchorMs = SystemClock.elapsedRealtime();
        playWhenReady = play;
        for (EventListener listener : listeners) {
            listener.onPlayWhenReadyChanged(play, 1);
        }
        reportPlaying(wasPlaying);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_READY && playWhenReady;
    }

    public void seekTo(long position) {
        seekTo(index, position);
    }

    /**
     * Out-of-range windows throw IndexOutOfBoundsException, where the library throws
     * IllegalSeekPositionException, and the state does not pass through BUFFERING as a real seek
     * does.
     */
    public void seekTo(int windowIndex, long position) {
        if (windowIndex < 0 || (windowIndex >= items.size() && !items.isEmpty())) {
            throw new IndexOutOfBoundsException("window " + windowIndex + " of " + items.size());
        }
        index = windowIndex;
        positionMs = Math.max(0, position);
        anchorMs = SystemClock.elapsedRealtime();
    }

    /**
     * No duration is known, so the position grows without bound and playback never ends by itself,
     * unlike the library.
     */
    public long getCurrentPosition() {
        return positionMs + (isPlaying() ? SystemClock.elapsedRealtime() - anchorMs : 0);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void setState(int newState) {
        if (newState == state) {
            return;
        }
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        anchorMs = SystemClock.elapsedRealtime();
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlaybackStateChanged(newState);
        }
        reportPlaying(wasPlaying);
    }

    private void reportPlaying(boolean wasPlaying) {
        boolean playing = isPlaying();
        if (playing != wasPlaying) {
            for (EventListener listener : listeners) {
                listener.onIsPlayingChanged(playing);
            }
        }
    }

    public static final class Builder {
        /**
         * The context is ignored.
         */
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
