/*
 * Text view that never consumes touch events, so they go on to its parent.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import skin.support.widget.SkinCompatTextView;

/**
 * 不消费触摸事件，交给父布局处理。
 */
public class NoFocusTextView extends SkinCompatTextView {
    public NoFocusTextView(Context context) {
        super(context);
    }

    public NoFocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFocusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
