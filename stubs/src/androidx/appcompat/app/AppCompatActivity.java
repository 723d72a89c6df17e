// Stand-in for androidx.appcompat.app.AppCompatActivity, built on the FragmentActivity stand-in: its delegate
// sets a Toolbar as the framework action bar.
package androidx.appcompat.app;

public class AppCompatActivity extends androidx.fragment.app.FragmentActivity {
    private AppCompatDelegate delegate;

    public AppCompatActivity() {
    }

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }
}
