// Stand-in for com.bumptech.glide.request.transition.Transition: the (always null) transition given to targets.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
