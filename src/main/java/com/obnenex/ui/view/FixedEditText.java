/*
 * Draws a fixed prefix at the left edge of the field, widening the left padding so typed text
 * starts after it, and reports taps on the right compound drawable to a separate listener instead
 * of the field.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 在左边固定文字的EditText。
 */
public class FixedEditText extends EditText {
    private String fixedText;
    private OnClickListener drawableClickListener;

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(fixedText)) {
            // The baseline centres the text vertically: height 100 and text size 40 give (100 -
            // 40) / 2 + 40 = 70.
            canvas.drawText(fixedText, 0, (getMeasuredHeight() - getTextSize()) / 2 + getTextSize(), getPaint());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //按下位置在右侧drawable上时，回调drawable的点击事件
        if (drawableClickListener != null && getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // The tap area is the rightmost strip as wide as the drawable's intrinsic width: view
            // width 300 and drawable width 40 catch down events with x above 260, which are
            // consumed.
            int x = getMeasuredWidth() - getCompoundDrawables()[2].getIntrinsicWidth();
            if (event.getX() > x) {
                drawableClickListener.onClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置drawable的点击事件监听
     */
    public void setDrawableClk(OnClickListener drawableClickListener) {
        this.drawableClickListener = drawableClickListener;
    }

    /**
     * 设置这个EditText的固定文字
     */
    public void setFixedText(String fixedText) {
        this.fixedText = fixedText;
        //paddingLeft加上固定文字的宽度
        setPadding((int) getPaint().measureText(this.fixedText) + getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }
}
