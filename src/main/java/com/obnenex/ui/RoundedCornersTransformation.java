/*
 * Glide bitmap transformation that rounds the corners of images as they load. transform passes the
 * bitmap through TransformationUtils.centerCrop at the target size and then paints the result onto a new
 * ARGB_8888 bitmap as a rounded rectangle.
 */
package com.obnenex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
      private float radiusPx;

      public RoundedCornersTransformation(Context context, int radiusDp) {
            super();
            // Converts dp to pixels with the system display density. For example, 8dp at density
            // 2.0 gives 16px.
            radiusPx = radiusDp * Resources.getSystem().getDisplayMetrics().density;
       }

      @Override
      protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            return roundCorners(pool, bitmap);
       }

      private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
            if (source == null) return null;
            // Reuses a same-sized ARGB_8888 bitmap from the pool when one is returned, and creates
            // a new one otherwise.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                  Bitmap.Config.ARGB_8888);
            if (result == null) {
                  result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The source bitmap is used as a clamped shader, so drawRoundRect fills the rounded
            // shape with its pixels. Corners outside the arc stay transparent, and anti-aliasing
            // smooths the curved edges.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
            return result;
       }


      @Override
      public void updateDiskCacheKey(MessageDigest messageDigest) {

       }
}
