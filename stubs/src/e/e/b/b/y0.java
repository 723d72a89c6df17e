// Stand-in for com.google.android.exoplayer2.MediaItem (obfuscated name): field `b` = playbackProperties,
// nested `g_2` = PlaybackProperties (`a` uri, `b` mimeType, `h` tag), `c_2` = Builder (`b` uri, `c` mimeType,
// setTag, `a()` = build).
package e.e.b.b;

import android.net.Uri;

public final class y0 {
    public final g_2 b;

    y0(g_2 playbackProperties) {
        this.b = playbackProperties;
    }

    public static final class g_2 {
        public final Uri a;
        public final String b;
        public final Object h;

        g_2(Uri uri, String mimeType, Object tag) {
            this.a = uri;
            this.b = mimeType;
            this.h = tag;
        }
    }

    public static final class c_2 {
        public Uri b;
        public String c;
        private Object tag;

        public c_2 setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public y0 a() {
            return new y0(b == null ? null : new g_2(b, c, tag));
        }
    }
}
