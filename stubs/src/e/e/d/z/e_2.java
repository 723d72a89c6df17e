// Stand-in for the callable that FirebaseRemoteConfig.setConfigSettingsAsync runs (obfuscated name). The
// stand-in config has no fetch schedule, so the settings (the minimum fetch interval) change nothing.
package e.e.d.z;

import java.util.concurrent.Callable;

public class e_2 implements Callable<Void> {
    public e_2(g_2 config, l settings) {
    }

    @Override
    public Void call() {
        return null;
    }
}
