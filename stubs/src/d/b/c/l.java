// Stand-in for androidx.appcompat.app.AppCompatActivity under its obfuscated name: C() getDelegate,
// D() getSupportActionBar.
package d.b.c;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class l extends AppCompatActivity {
    public l() {
    }

    public AppCompatDelegate C() {
        return getDelegate();
    }

    public a D() {
        return getSupportActionBar();
    }
}
