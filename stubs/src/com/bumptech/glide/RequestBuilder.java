// Stand-in for com.bumptech.glide.RequestBuilder: load / into(ImageView) / into(Target) over e.b.a.h_2;
// a target's callbacks run on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

public class RequestBuilder<T> extends e.b.a.h_2<T> {
    public RequestBuilder(e.b.a.b glide, e.b.a.i_2 manager, Class<T> resourceClass, Context context) {
        super(glide, manager, resourceClass, context);
    }

    public RequestBuilder<T> load(String url) {
        F(url);
        return this;
    }

    public void into(ImageView view) {
        E(view);
    }

    public <Y extends Target<T>> Y into(Y target) {
        return D(target, null, this, e.b.a.s.e_2.a);
    }
}
