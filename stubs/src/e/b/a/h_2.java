// Stand-in for com.bumptech.glide.RequestBuilder (obfuscated name): `F(Object)` = load, `m(int)` = placeholder,
// `g(int)` = error, `E(ImageView)` = into, `D(Target, RequestListener, options, Executor)` = into with a callback
// executor. A resource id model shows that drawable; any other model (a URL) is not fetched: the load fails and
// the error drawable (else the placeholder) is shown. The real-named RequestBuilder extends it.
package e.b.a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Executor;

public class h_2<T> extends BaseRequestOptions {
    private final Class<T> resourceClass;
    private final Context context;
    private Object model;

    public h_2(b glide, i_2 manager, Class<T> resourceClass, Context context) {
        this.resourceClass = resourceClass;
        this.context = context;
    }

    public h_2<T> F(Object model) {
        this.model = model;
        return this;
    }

    public h_2<T> m(int resId) {
        placeholderId = resId;
        return this;
    }

    public h_2<T> g(int resId) {
        errorId = resId;
        return this;
    }

    public void E(ImageView view) {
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

    public <Y extends Target<T>> Y D(Y target, RequestListener<T> listener, BaseRequestOptions options,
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
