// Stand-in for com.google.android.exoplayer2.upstream.TransferListener: the (nullable) listener type a data source
// factory takes.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
