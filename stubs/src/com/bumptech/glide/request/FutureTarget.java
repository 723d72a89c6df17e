// Stand-in for com.bumptech.glide.request.FutureTarget: a target that is also a Future of the loaded resource
// (what RequestBuilder.submit returns).
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R>, Target<R> {
}
