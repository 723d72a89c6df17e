package app.config;

import android.content.Context;
import android.util.Log;

/** Told when the remote config fetch-and-activate ends; the activated values are read where used, so it only logs. */
public class RemoteConfigListener implements e.e.b.d.c.d<Boolean> {
    public final Context context;
    public final e.e.d.z.g_2 remoteConfig;

    public RemoteConfigListener(Context context, e.e.d.z.g_2 remoteConfig) {
        this.context = context;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void a(e.e.b.d.c.g<Boolean> task) {
        Log.d("RemoteConfig", "fetch and activate done");
    }
}
