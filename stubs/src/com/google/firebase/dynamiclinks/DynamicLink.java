// Stand-in for com.google.firebase.dynamiclinks.DynamicLink.Builder: setLongLink, then buildShortDynamicLink
// completes at once with a ShortDynamicLink whose short link is the long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class DynamicLink {
    public static class Builder {
        private Uri longLink;

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Task<ShortDynamicLink> task = new Task<>();
            task.complete(new ShortDynamicLink(longLink), null);
            return task;
        }
    }
}
