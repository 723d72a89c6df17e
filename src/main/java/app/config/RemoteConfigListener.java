package app.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.ads.AdHelper;
import com.garlarex.app.db.AppDatabase;
import com.garlarex.app.db.RowDao;
import com.garlarex.app.utils.PrefsHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

/**
 * Told when the remote config fetch-and-activate ends. A module JSON whose version (the hash of its
 * text) differs from the one in use replaces that module's tab rows on the disk executor, then its
 * module_*_json_version setting is written, so that the tabs fragments rebuild their tabs. An empty
 * value, or one the parsers make no rows of, leaves the rows as they are.
 */
public class RemoteConfigListener implements OnCompleteListener<Boolean> {
    public final Context context;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigListener(Context context, FirebaseRemoteConfig remoteConfig) {
        this.context = context;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        Log.d("RemoteConfig", "fetch and activate done");
        new AppExecutors().diskIO.execute(() -> {
            AppDatabase database = AppDatabase.getInstance(context, new AppExecutors());
            String json = remoteConfig.getString("module_video_json");
            if (isNew(json, PrefsHelper.getVideoJsonVersion(context))) {
                replace(database.getDaoF(), AdHelper.parseVideoModules(context, json), "module_video_json_version", json);
            }
            json = remoteConfig.getString("module_mub_json");
            if (isNew(json, PrefsHelper.getMubJsonVersion(context))) {
                replace(database.getDaoT(), AdHelper.parseWordpressCategories(context, json), "module_mub_json_version", json);
            }
            json = remoteConfig.getString("module_muv_json");
            if (isNew(json, PrefsHelper.getMuvJsonVersion(context))) {
                replace(database.getDaoZ(), AdHelper.parseMuvCategories(context, json), "module_muv_json_version", json);
            }
        });
    }

    private static boolean isNew(String json, String version) {
        return !TextUtils.isEmpty(json) && !String.valueOf(json.hashCode()).equals(version);
    }

    private <T> void replace(RowDao<T> dao, List<T> rows, String versionKey, String json) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        dao.database.runInTransaction(() -> {
            dao.deleteAll();
            dao.insertAll(rows);
        });
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(versionKey, String.valueOf(json.hashCode())).apply();
    }
}
