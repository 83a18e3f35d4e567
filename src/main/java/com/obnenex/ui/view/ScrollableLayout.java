/*
 * The header offset is the layout's own scrollY, which scrollTo clamps to 0..maxScrollY; onMeasure
 * sets maxScrollY to the header's height. dispatchTouchEvent sees every touch before the children
 * do. Once a drag passes the slop and shouldMoveHeader agrees, the layout scrolls itself, cancels
 * the children once and keeps the rest of that gesture. A fast release starts a Scroller fling,
 * whose steps computeScroll applies frame by frame.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content scrolls:
 * dragging up first hides the header, dragging down shows it again once the helper's current
 * scrollable view is at its top. The content below gets the layout's whole height, so it fills
 * the screen when the header is gone.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableViewHelper helper = new ScrollableViewHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean childCancelled;
    private int maxScrollY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableViewHelper getHelper() {
        return helper;
    }

    public boolean isHeaderGone() {
        return getScrollY() >= maxScrollY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // An unspecified height lets the header take its natural height, for example 200 px,
            // which becomes maxScrollY.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxScrollY = header.getMeasuredHeight();
        }
        // Adds the header's height to the given height, for example 1000 + 200 = 1200, so once the
        // layout has scrolled 200 the content still fills the visible 1000.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downY = lastY = y;
                dragging = false;
                childCancelled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up, matching the scroll direction: lastY
                // 500 and y 480 give dy 20.
                float dy = lastY - y;
                lastY = y;
                // Slop is measured from the down point, not per step, so a slow drag still starts
                // dragging.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging && shouldMoveHeader(dy)) {
                    // Adding 0.5 before truncating rounds upward moves, so dy 2.6 scrolls 3.
                    scrollBy(0, (int) (dy + 0.5f));
                    if (!childCancelled) {
                        // The children lose this gesture: it moves the header, not them.
                        childCancelled = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                // Once the children are cancelled, they get no more events from this gesture, even
                // after the header stops moving.
                if (childCancelled) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    // The velocity is negated so an upward fling is positive, the same sign as dy,
                    // and shouldMoveHeader judges it the same way.
                    int velocityY = (int) -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumVelocity && shouldMoveHeader(velocityY)) {
                        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
                        postInvalidateOnAnimation();
                    }
                }
                // The tracker is released on up and cancel; the next event obtains a fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                if (childCancelled) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Up (dy > 0) moves the header while it shows; down only once the content is at its top. */
    private boolean shouldMoveHeader(float dy) {
        if (dy > 0) {
            return !isHeaderGone();
        }
        // A dy of zero never moves the header.
        return dy < 0 && getScrollY() > 0 && helper.isAtTop();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // The clamp covers drags, flings and outside callers, so the scroll always stays between 0
        // and maxScrollY.
        super.scrollTo(x, Math.max(0, Math.min(y, maxScrollY)));
    }
}
