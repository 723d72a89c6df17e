// Stand-in for com.bumptech.glide.request.BaseRequestOptions: holds the placeholder and error resource ids.
package com.bumptech.glide.request;

public abstract class BaseRequestOptions {
    protected int placeholderId;
    protected int errorId;

    public final int getPlaceholderId() {
        return placeholderId;
    }

    public final int getErrorId() {
        return errorId;
    }
}
