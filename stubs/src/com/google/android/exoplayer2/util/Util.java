// Stand-in for com.google.android.exoplayer2.util.Util: inferContentType(Uri, String), from the extension if one
// is given, else from the URI's path: 0 DASH (.mpd), 1 SmoothStreaming (.ism/.isml, optionally /manifest), 2 HLS
// (.m3u8), 4 other.
package com.google.android.exoplayer2.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public final class Util {
    private Util() {
    }

    public static int inferContentType(Uri uri, String overrideExtension) {
        String name = TextUtils.isEmpty(overrideExtension) ? uri.getPath() : "." + overrideExtension;
        name = name == null ? "" : name.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return 0;
        }
        if (name.endsWith(".m3u8")) {
            return 2;
        }
        if (name.matches(".*\\.isml?(/manifest)?")) {
            return 1;
        }
        return 4;
    }
}
