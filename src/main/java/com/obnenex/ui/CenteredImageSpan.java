/*
 * Image span that draws its drawable centred on the vertical middle of the surrounding text, not
 * on the baseline. getSize widens the line metrics so the image fits, and draw shifts the canvas
 * so the image's centre matches the text's centre.
 */
package com.obnenex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * ImageSpan居中
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * Holds the drawable weakly. getCachedDrawable fetches it again through getDrawable whenever
     * the reference is null or has been cleared.
     */
    private WeakReference<Drawable> cachedDrawable;

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        canvas.save();

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontDescent = fmPaint.descent;
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        int drawableHeight = drawable.getBounds().bottom - drawable.getBounds().top;
        // Example with ascent -40, descent 10 and a 30px drawable: fontHeight is 50 and dy = 10 -
        // 25 - 15 = -30. The image then spans y-30 to y, so its centre at y-15 matches the text
        // middle (-40 + 10) / 2.
        int dy = fontDescent - fontHeight / 2 - drawableHeight / 2;

        canvas.translate(x, y + dy);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int textHeight = fmPaint.descent - fmPaint.ascent;
            int drawHeight = rect.bottom - rect.top;

            // centerY is the middle of the text relative to the baseline. With ascent -40 and
            // descent 10 it is -15, and a 30px image then gives ascent -30 and bottom 0.
            int centerY = fmPaint.ascent + textHeight / 2;

            fm.ascent = centerY - drawHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drawHeight / 2;
            fm.descent = fm.bottom;
        }

        // The width the span reserves is the drawable's right bound.
        return rect.right;
    }
}
