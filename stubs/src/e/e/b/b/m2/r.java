// Stand-in for com.google.android.exoplayer2.upstream.DefaultDataSourceFactory (obfuscated name): a factory over
// an HTTP factory for the given context.
package e.e.b.b.m2;

import android.content.Context;

import com.google.android.exoplayer2.upstream.TransferListener;

public final class r implements k_2.a {
    public final Context context;
    public final TransferListener listener;
    public final k_2.a baseFactory;

    public r(Context context, TransferListener listener, k_2.a baseFactory) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.baseFactory = baseFactory;
    }
}
