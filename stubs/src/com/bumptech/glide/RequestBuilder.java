// Stand-in for com.bumptech.glide.RequestBuilder: load, placeholder, error, into(ImageView), into(Target) (its
// callbacks run on the main thread) and submit(width, height) (a RequestFutureTarget whose callbacks run on the
// loading thread). A resource id model shows that drawable; any other model (a URL) is not fetched: the load fails
// and the error drawable (else the placeholder) is shown.
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Executors;

import java.util.concurrent.Executor;

/**
 * glide and manager are ignored.
 */
public class RequestBuilder<T> extends BaseRequestOptions {
    private final Class<T> resourceClass;
    private final Context context;
    private Object model;

    /**
     * Unlike Glide, the resource is resolved at once on the calling thread and set on the view
     * before this returns; no thread check is made and no request is kept on the view.
     */
    public RequestBuilder(Glide glide, RequestManager manager, Class<T> resourceClass, Context context) {
        this.resourceClass = resourceClass;
        this.context = context;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> load(String url) {
        return load((Object) url);
    }

    public RequestBuilder<T> placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public RequestBuilder<T> error(int resId) {
        errorId = resId;
        return this;
    }

    public void into(ImageView view) {
        Drawable placeholder = drawable(placeholderId);
        view.setImageDrawable(placeholder);
        T resource = load();
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else if (resource != null) {
            view.setImageDrawable((Drawable) resource);
        } else if (errorId != 0) {
            view.setImageDrawable(drawable(errorId));
        }
    }

    public <Y extends Target<T>> Y into(Y target) {
        return into(target, null, this, Executors.mainThreadExecutor());
    }

    /**
     * Unlike Glide, the load and both callbacks finish on the calling thread before submit
     * returns, and width and height only reach the target; they never resize the result.
     */
    public FutureTarget<T> submit(int width, int height) {
        RequestFutureTarget<T> target = new RequestFutureTarget<>(width, height);
        return into(target, target, this, Executors.directExecutor());
    }

    private <Y extends Target<T>> Y into(Y target, RequestListener<T> listener, BaseRequestOptions options,
            Executor executor) {
        BaseRequestOptions o = options != null ? options : this;
        Drawable placeholder = drawable(o.getPlaceholderId());
        Drawable error = o.getErrorId() != 0 ? drawable(o.getErrorId()) : placeholder;
        T resource = load();
        executor.execute(() -> {
            target.onLoadStarted(placeholder);
            if (resource != null) {
                if (listener == null || !listener.onResourceReady(resource, model, target, true)) {
                    target.onResourceReady(resource, null);
                }
            } else {
                Exception e = new Exception("Failed to load " + model + " (no network fetch in this build)");
                if (listener == null || !listener.onLoadFailed(e, model, target, true)) {
                    target.onLoadFailed(error);
                }
            }
        });
        return target;
    }

    // Only a resource id loads; a URL or anything else fails.
    private T load() {
        if (!(model instanceof Integer)) {
            return null;
        }
        Drawable d = drawable((Integer) model);
        if (d == null || !resourceClass.isAssignableFrom(Bitmap.class)) {
            return resourceClass.cast(d);
        }
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return resourceClass.cast(((BitmapDrawable) d).getBitmap());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        d.draw(new Canvas(bitmap));
        return resourceClass.cast(bitmap);
    }

    private Drawable drawable(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(resId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
