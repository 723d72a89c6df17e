// Stand-in for androidx.fragment.app.FragmentActivity under its obfuscated name: y() is
// getSupportFragmentManager().
package d.o.b;

import androidx.fragment.app.FragmentActivity;

public class d_2 extends FragmentActivity {
    public d_2() {
    }

    public q y() {
        return getSupportFragmentManager();
    }
}
