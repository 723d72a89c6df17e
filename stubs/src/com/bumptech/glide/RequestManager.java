// Stand-in for com.bumptech.glide.RequestManager: load(String) and asBitmap() over the obfuscated e.b.a.i_2.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager extends e.b.a.i_2 {
    public RequestManager(e.b.a.b glide, Context context) {
        super(glide, context);
    }

    public RequestBuilder<Drawable> load(String url) {
        return (RequestBuilder<Drawable>) g(url);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return (RequestBuilder<Bitmap>) d();
    }
}
