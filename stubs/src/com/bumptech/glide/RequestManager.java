// Stand-in for com.bumptech.glide.RequestManager: load(String) / load(Object) give a drawable RequestBuilder for
// the model, asBitmap() a bitmap one.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    protected final Glide glide;
    protected final Context context;

    /**
     * Unlike Glide, no lifecycle is tracked, so loads are never paused or cleared.
     */
    public RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(glide, this, Drawable.class, context).load(url);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(glide, this, Drawable.class, context).load(model);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(glide, this, Bitmap.class, context);
    }
}
