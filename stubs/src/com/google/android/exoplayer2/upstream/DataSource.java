// Stand-in for com.google.android.exoplayer2.upstream.DataSource; its Factory is the type a player activity keeps
// its data source factory under. Nothing is read through it (no decoding).
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
