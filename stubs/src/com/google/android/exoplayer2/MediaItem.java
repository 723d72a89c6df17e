// Stand-in for com.google.android.exoplayer2.MediaItem: playbackProperties (uri, mimeType, subtitles, tag), null
// when no URI was set; Builder (setUri, setMimeType, setSubtitles, setTag, build); Subtitle (a side-loaded track).
package com.google.android.exoplayer2;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Carries no media id, metadata or clipping settings, unlike the library's item.
 */
public final class MediaItem {
    public final PlaybackProperties playbackProperties;

    MediaItem(PlaybackProperties playbackProperties) {
        this.playbackProperties = playbackProperties;
    }

    public static final class PlaybackProperties {
        public final Uri uri;
        public final String mimeType;
        public final List<Subtitle> subtitles;
        public final Object tag;

        PlaybackProperties(Uri uri, String mimeType, List<Subtitle> subtitles, Object tag) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.subtitles = subtitles;
            this.tag = tag;
        }
    }

    public static final class Subtitle {
        public final Uri uri;
        public final String mimeType;
        public final String language;

        public Subtitle(Uri uri, String mimeType, String language) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.language = language;
        }
    }

    public static final class Builder {
        private Uri uri;
        private String mimeType;
        private List<Subtitle> subtitles = Collections.emptyList();
        private Object tag;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * Keeps the list as given, null included, where the library copies it into an unmodifiable
         * list and turns null into an empty one.
         */
        public Builder setSubtitles(List<Subtitle> subtitles) {
            this.subtitles = subtitles;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri == null ? null : new PlaybackProperties(uri, mimeType, subtitles, tag));
        }
    }
}
