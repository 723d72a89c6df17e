// Stand-in for androidx.lifecycle.AndroidViewModel: the same object as d.r.a, whose field c holds the application.
package androidx.lifecycle;

import android.app.Application;

public class AndroidViewModel extends d.r.a {
    public AndroidViewModel(Application application) {
        super(application);
    }

    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        return (T) c;
    }
}
