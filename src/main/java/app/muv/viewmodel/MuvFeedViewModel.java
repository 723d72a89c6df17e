/*
 * Holds the shared database handle, a set of background executors and an empty paged list of post
 * categories for a feed screen. The list starts at null and has no sources until outside code adds
 * one.
 */
package app.muv.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;

import app.config.AppExecutors;
import com.garlarex.app.MyApplication;
import app.ads.AppDatabase2;
import app.main.core.data.model.post.muv.MuvPostCategory;

public class MuvFeedViewModel extends AndroidViewModel {
    // Background executors
    public final AppExecutors executors = new AppExecutors();

    // Database
    public final AppDatabase2 repository;

    // UI list
    public final MediatorLiveData<PagedList<MuvPostCategory>> items;

    public MuvFeedViewModel(Application app) {
        super(app);
        // The cast requires the running Application to be a MyApplication, or construction fails.
        repository = ((MyApplication) app).getDatabase();

        // Init UI on start up
        items = new MediatorLiveData<>();
        items.setValue(null);
    }
}
