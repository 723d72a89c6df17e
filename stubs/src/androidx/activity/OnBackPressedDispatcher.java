// Stand-in for androidx.activity.OnBackPressedDispatcher: with no callbacks of its own, onBackPressed (obfuscated
// b) runs the activity's default back handling, the framework's Activity.onBackPressed.
package androidx.activity;

public class OnBackPressedDispatcher {
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void onBackPressed() {
        fallback.run();
    }

    public void b() {
        onBackPressed();
    }
}
