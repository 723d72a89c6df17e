// Stand-in for androidx.appcompat.graphics.drawable.DrawerArrowDrawable: draws the three-bar drawer icon, its
// bars drawn closer together as the drawer opens (progress 0..1).
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;

    public DrawerArrowDrawable(Context context) {
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        // Fixed white; the library takes the colour from the theme.
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(size / 12f);
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float left = b.left + b.width() / 6f;
        float right = b.right - b.width() / 6f;
        // No arrow forms, unlike the library; the gap halves from height/4 at progress 0 to
        // height/8 at progress 1.
        float gap = b.height() / 4f * (1f - progress / 2f);
        for (int i = -1; i <= 1; i++) {
            float y = b.exactCenterY() + i * gap;
            canvas.drawLine(left, y, right, y, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
