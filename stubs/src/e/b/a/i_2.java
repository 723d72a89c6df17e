// Stand-in for com.bumptech.glide.RequestManager (obfuscated name): `g(String)` = load, `d()` = asBitmap,
// fields `c` = Glide, `d_5` = Context. The real-named RequestManager extends it.
package e.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

public class i_2 {
    public final b c;
    public final Context d_5;

    public i_2(b glide, Context context) {
        this.c = glide;
        this.d_5 = context;
    }

    public h_2<Drawable> g(String url) {
        return new RequestBuilder<>(c, this, Drawable.class, d_5).F(url);
    }

    public h_2<Bitmap> d() {
        return new RequestBuilder<>(c, this, Bitmap.class, d_5);
    }
}
