// Stand-in for androidx.lifecycle.AndroidViewModel under its obfuscated name: field c is the application.
package d.r;

import android.app.Application;
import androidx.lifecycle.ViewModel;

public class a extends ViewModel {
    public Application c;

    public a(Application application) {
        c = application;
    }
}
