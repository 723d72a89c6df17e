/*
 * Refreshes the titles and channel-or-playlist type of the stored YouTube video categories. doWork
 * loads the categories, splits their unique ids into channel ids and playlist ids, and makes at
 * most two batched API calls with comma-joined ids. saveKindDetails matches each returned item to
 * its stored category by id and keeps the stored id, sub-module, unique id and order. It then
 * updates the rows in one transaction. An unsuccessful response is skipped silently, and any
 * thrown exception turns the whole run into a failure.
 */
package com.garlarex.app.service.youtube;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garlarex.app.MyApplication;
import com.garlarex.app.api.youtube.model.kind.KindItem;
import com.garlarex.app.api.youtube.model.kind.YoutubeKind;

import app.config.AppConfig;
import app.base.core.api.youtube.YoutubeApi;
import app.ads.AppDatabase2;
import app.base.core.data.dao.YoutubeKindDao;
import app.common.core.database.entity.VideoCategory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class YoutubeKindDetailWorker extends Worker {

    public YoutubeKindDetailWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            AppDatabase2 db = ((MyApplication) context).getDatabase();

            String api_key = AppConfig.getApiAndroidDeveloperKey();

            // With no categories stored, the run reports failure and makes no API calls.
            List<VideoCategory> kinds = db.getVideoCategories("video_youtube");
            if (kinds.isEmpty()) {
                return Result.failure();
            }

            List<String> ids_of_channel = new ArrayList<>();
            List<String> ids_of_playlist = new ArrayList<>();
            for (VideoCategory kindEntity : kinds) {
                // Only the value 1 counts as a channel. Any other value sends the id to the
                // playlist batch.
                boolean is_channel = kindEntity.isChannel == 1;
                if (is_channel) {
                    ids_of_channel.add(kindEntity.uniqueId);
                } else {
                    ids_of_playlist.add(kindEntity.uniqueId);
                }
            }

            if (!ids_of_channel.isEmpty()) {
                // All ids go in one request, so the ids "a" and "b" are sent as "a,b".
                String ids_as_string = TextUtils.join(",", ids_of_channel);
                Response<YoutubeKind> response = YoutubeApi.getInstance(context).getChannels(ids_as_string, api_key).execute();
                // The playlist request below still runs after this call. It is skipped only if
                // this save throws, which jumps to the catch.
                saveKindDetails(context, db, response);
            }

            if (!ids_of_playlist.isEmpty()) {
                String ids_as_string = TextUtils.join(",", ids_of_playlist);
                Response<YoutubeKind> response = YoutubeApi.getInstance(context).getPlaylists(ids_as_string, api_key).execute();
                saveKindDetails(context, db, response);
            }

        } catch (Exception e) {
            return Result.failure();
        }

        return Result.success();
    }

    public final void saveKindDetails(Context context, AppDatabase2 db, Response<YoutubeKind> response) {
        if (response.isSuccessful()) {
            YoutubeKind data = response.body();
            if (data != null) {
                List<KindItem> items = data.items;
                if (items != null && !items.isEmpty()) {
                    List<VideoCategory> kinds = new ArrayList<>();
                    for (KindItem kindItem : items) {
                        try {
                            // A missing snippet or an empty title is replaced by the platform's
                            // "untitled" string with its angle brackets removed. If that lookup
                            // throws, the literal "untitled" is used.
                            String title = kindItem.snippet != null ? kindItem.snippet.title : "";
                            if (TextUtils.isEmpty(title)) {
                                try {
                                    title = context.getString(android.R.string.untitled).replaceAll("<","").replaceAll(">","");
                                } catch (Exception e) {
                                    title = "untitled";
                                }
                            }
                            boolean is_channel = true;
                            // The kind "youtube#playlist" becomes "playlist" and marks a playlist.
                            // Any other kind, or a missing one, counts as a channel.
                            if (!TextUtils.isEmpty(kindItem.kind)) {
                                String kind_type = kindItem.kind.replace("youtube#", "");
                                is_channel = !kind_type.equalsIgnoreCase("playlist");
                            }

                            // If the lookup throws or returns null, the field reads below throw
                            // and the catch drops only this item.
                            VideoCategory savedKind = db.getKindById(kindItem.id);

                            // A fresh entity is filled from the stored row, so only the title and
                            // the channel flag change.
                            VideoCategory kindEntity = new VideoCategory();
                            kindEntity.id = savedKind.id;
                            kindEntity.subModuleId = savedKind.subModuleId;
                            kindEntity.uniqueId = savedKind.uniqueId;
                            kindEntity.title = title;
                            kindEntity.orderNum = savedKind.orderNum;
                            kindEntity.isChannel = is_channel ? 1 : 0;
                            kinds.add(kindEntity);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    if (!kinds.isEmpty()) {
                        YoutubeKindDao dao = (YoutubeKindDao) db.database.youtubeKindDao();
                        dao.database.assertNotSuspendingTransaction();
                        dao.database.beginTransaction();
                        try {
                            // Room's update adapter matches rows by primary key, which is why the
                            // stored id is copied above. All updates share one transaction.
                            dao.updateAdapter.handleMultiple(kinds);
                            dao.database.setTransactionSuccessful();
                        } finally {
                            dao.database.endTransaction();
                        }
                    }
                }
            }
        }
    }
}
