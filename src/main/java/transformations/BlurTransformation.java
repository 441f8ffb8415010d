/*
 * Implements Picasso's Transformation so that a blurred image is cached under its own key.
 * transform draws the source onto a smaller canvas, recycles the source and hands the small copy
 * to BitmapBlur. key includes both radius and sampling, so different settings are cached apart.
 */
package transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

import app.blur.BitmapBlur;

/**
 * Picasso transformation giving a blurred copy of the image: scaled down by sampling, then blurred
 * in place by BitmapBlur with radius (at most 25).
 */
public class BlurTransformation implements Transformation {
    public final Context context;
    public final int radius;
    public final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.context = context;
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Uses integer division: a 1080x720 source with sampling 4 gives a 270x180 bitmap. A
        // sampling of 0 throws ArithmeticException.
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth() / sampling, source.getHeight() / sampling, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Picasso wants the source recycled when a new bitmap is returned
        source.recycle();
        return BitmapBlur.blur(context, bitmap, radius);
    }

    @Override
    public String key() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
