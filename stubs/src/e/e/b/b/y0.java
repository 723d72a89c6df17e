// Stand-in for com.google.android.exoplayer2.MediaItem (obfuscated name): field `b` = playbackProperties,
// nested `g_2` = PlaybackProperties (`a` uri, `b` mimeType, `g` subtitles, `h` tag), `c_2` = Builder (`b` uri,
// `c` mimeType, setSubtitles, setTag, `a()` = build), `Subtitle` = MediaItem.Subtitle (a side-loaded track).
package e.e.b.b;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class y0 {
    public final g_2 b;

    y0(g_2 playbackProperties) {
        this.b = playbackProperties;
    }

    public static final class g_2 {
        public final Uri a;
        public final String b;
        public final List<Subtitle> g;
        public final Object h;

        g_2(Uri uri, String mimeType, List<Subtitle> subtitles, Object tag) {
            this.a = uri;
            this.b = mimeType;
            this.g = subtitles;
            this.h = tag;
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

    public static final class c_2 {
        public Uri b;
        public String c;
        private List<Subtitle> subtitles = Collections.emptyList();
        private Object tag;

        public c_2 setSubtitles(List<Subtitle> subtitles) {
            this.subtitles = subtitles;
            return this;
        }

        public c_2 setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public y0 a() {
            return new y0(b == null ? null : new g_2(b, c, subtitles, tag));
        }
    }
}
