// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer: built by its Builder; the state is kept by e.e.b.b.t1.
package com.google.android.exoplayer2;

import android.content.Context;

public class SimpleExoPlayer extends e.e.b.b.t1 {
    SimpleExoPlayer() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }
}
