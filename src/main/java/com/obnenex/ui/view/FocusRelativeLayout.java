/*
 * A RelativeLayout that takes every touch gesture for itself, so touches reach the layout's own
 * onTouchEvent rather than any child.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 拦截所有触摸事件的RelativeLayout，子view收不到touch事件
 */

public class FocusRelativeLayout extends RelativeLayout {
    public FocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from the first down event means children never receive any part of a
        // gesture.
        return true;
    }
}
