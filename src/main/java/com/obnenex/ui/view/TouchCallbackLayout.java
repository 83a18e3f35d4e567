package com.obnenex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 把触摸事件交给回调处理的 FrameLayout
 */
public class TouchCallbackLayout extends FrameLayout {

    public TouchCallbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TouchEventListener touchEventListener;

    /**
     * Each method's return value is passed straight back to the framework, so returning true from
     * onIntercept takes the gesture from child views.
     */
    public interface TouchEventListener {
        boolean onTouch(MotionEvent ev);

        boolean onIntercept(MotionEvent ev);
    }

    /**
     * With no listener set, normal FrameLayout interception applies.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            return touchEventListener.onIntercept(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * With no listener set, the default FrameLayout handling applies; with one, the listener fully
     * replaces it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            return touchEventListener.onTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
