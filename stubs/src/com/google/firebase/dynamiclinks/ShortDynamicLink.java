// Stand-in for com.google.firebase.dynamiclinks.ShortDynamicLink: the short link is the long link it was
// built from, and there is no preview link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class ShortDynamicLink {
    private final Uri shortLink;

    public ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }

    public Uri getPreviewLink() {
        return null;
    }
}
