// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks: getDynamicLink hands the intent's data
// Uri (null result when there is none) to the task's success listeners; createDynamicLink builds a "short"
// link that is the long link itself, since no server can shorten it.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        Task<PendingDynamicLinkData> task = new Task<>();
        task.complete(link == null ? null : new PendingDynamicLinkData(link), null);
        return task;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
