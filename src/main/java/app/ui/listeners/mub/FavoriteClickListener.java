/*
 * Handles a tap on the favorite control by queuing SavePostTask on the diskIO executor with the
 * activity's extras as they are at tap time. When appExecutors is null the tap does nothing.
 */
package app.ui.listeners.mub;

import android.os.Bundle;
import android.view.View;

import app.config.AppExecutors;
import com.garlarex.app.ui.activities.wordpress.mub.MubPostDetailActivity;

public final class FavoriteClickListener implements View.OnClickListener {
    public final MubPostDetailActivity activity;

    public FavoriteClickListener(MubPostDetailActivity mubPostDetailActivity) {
        this.activity = mubPostDetailActivity;
    }

    @Override
    public void onClick(View view) {
        MubPostDetailActivity activity = this.activity;
        Bundle bundle = activity.extras;
        AppExecutors executors = activity.appExecutors;
        if (executors != null) {
            executors.diskIO.execute(new SavePostTask(activity, bundle));
        }
    }
}
