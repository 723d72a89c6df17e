// Stand-in for com.bumptech.glide.request.target.Target: what a load reports to its target.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {
    default void onLoadStarted(Drawable placeholder) {
    }

    default void onLoadFailed(Drawable errorDrawable) {
    }

    void onResourceReady(R resource, Transition<? super R> transition);

    default void onLoadCleared(Drawable placeholder) {
    }
}
