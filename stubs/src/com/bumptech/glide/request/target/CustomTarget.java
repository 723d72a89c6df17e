// Stand-in for com.bumptech.glide.request.target.CustomTarget: base of a non-view target (e.g. a notification
// image target) that overrides onResourceReady(resource, transition).
package com.bumptech.glide.request.target;

public abstract class CustomTarget<T> implements Target<T> {
    public final int width;
    public final int height;

    public CustomTarget() {
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public CustomTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
