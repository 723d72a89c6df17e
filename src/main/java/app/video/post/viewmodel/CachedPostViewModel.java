/*
 * Holds the favorite-post paged list and the database taken from MyApplication, so the application
 * must be a MyApplication or the constructor's cast throws. The list starts with a null value and
 * no source is attached here.
 */
package app.video.post.viewmodel;

import android.app.Application;

import androidx.paging.PagedList;

import app.config.AppExecutors;
import app.ads.AppDatabase2;
import app.ads.model.post.FavoritePost;

import com.garlarex.app.MyApplication;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

public class CachedPostViewModel extends AndroidViewModel {

    public final MediatorLiveData<PagedList<FavoritePost>> pagedList;

    public final AppDatabase2 repository;

    public final AppExecutors executors = new AppExecutors();

    public CachedPostViewModel(Application application) {
        super(application);

        repository = ((MyApplication) application).getDatabase();
        pagedList = new MediatorLiveData<>();
        pagedList.setValue(null);
    }
}
