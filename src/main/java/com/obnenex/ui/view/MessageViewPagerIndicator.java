/*
 * Tab strip that draws a colored underline beneath its children after they are drawn. The line
 * starts at offsetX and sits 2 px above the bottom edge. Its length is recomputed on resize from
 * the number of child tabs, and setIndicatorColor repaints it.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obnenex.utils.AppUtils;

public class MessageViewPagerIndicator extends LinearLayout {
    private static final int DEFAULT_COLOR = Color.parseColor("#93aacc");
    private int indicatorColor = DEFAULT_COLOR;
    private int lineWidth;
    private int tabCount;
    private Paint paint;
    /**
     * Horizontal start of the underline, applied by translating the canvas before drawing.
     */
    private float offsetX;

    public MessageViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStrokeWidth(AppUtils.dpToPx(3));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the underline on top of them.
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.translate(offsetX,getHeight()-2);
        canvas.drawLine(0,0,lineWidth,0,paint);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each child is a tab. With no tabs the width stays 0 and the line is invisible. For
        // example, width 1080, 3 tabs and density 3 give 360 - 90 = 270 px.
        tabCount = getChildCount();
        if (tabCount != 0) {
            lineWidth = w / tabCount - AppUtils.dpToPx(30);
        }
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        paint.setColor(color);
        invalidate();
    }

}
