/*
 * Vertical LinearLayout that animates its own scroll position with a Scroller whose overshoot
 * interpolator springs slightly past each target. Each request starts from the scroller's last
 * target, not from the scroll position on screen. computeScroll then steps the layout toward that
 * target on every frame.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 带自然可弹开的LinearLayout
 */
public class OverScrollWarpLayout extends LinearLayout {

    private Scroller scroller;

    public OverScrollWarpLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        scroller = new Scroller(getContext(), new OvershootInterpolator(0.75f));
    }

    public OverScrollWarpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(getContext(), new OvershootInterpolator(0.75f));
    }

    public void smoothScrollBy(int dx, int dy) {
        // Starting from getFinalX/getFinalY chains back-to-back requests: a new call extends the
        // last target rather than the partly finished position.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    public void animateScrollTo(int goalx, int goaly) {
        // The offset is measured from the last target. If that is 40 and goaly is 100, dy is 60.
        int dx = goalx - scroller.getFinalX();
        int dy = goaly - scroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    @Override
    public void computeScroll() {
        // Each frame moves the content and asks for another frame until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public final int getScrollerCurrY() {
        return scroller.getCurrY();
    }

    public final void resetScroll() {
        // Animates back to the unscrolled position, still with the overshoot.
        animateScrollTo(0, 0);
    }
}
