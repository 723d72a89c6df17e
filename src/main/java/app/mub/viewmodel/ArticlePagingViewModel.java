/*
 * Holds the shared repository, its own executors and a live paged list of search-result posts for
 * a screen to observe. Nothing here attaches a source to pagedPosts, so it reads null until a
 * caller adds one.
 */
package app.mub.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.paging.PagedList;

import com.garlarex.app.MyApplication;

import androidx.lifecycle.MediatorLiveData;

import app.config.AppExecutors;
import app.ads.AppDatabase2;
import com.main.app.data.model.entity.mub.PostSearchResult;

public class ArticlePagingViewModel extends AndroidViewModel {
    public final MediatorLiveData<PagedList<PostSearchResult>> pagedPosts;
    public final AppDatabase2 repository;
    public final AppExecutors executors;

    public ArticlePagingViewModel(Application application) {
        super(application);
        executors = new AppExecutors();
        repository = ((MyApplication) application).getRepository();
        pagedPosts = new MediatorLiveData<>();
        pagedPosts.setValue(null);
    }
}
