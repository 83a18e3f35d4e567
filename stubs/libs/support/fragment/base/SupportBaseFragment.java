// Replacement for the maker's own fragment base (module support.fragment.base, no artifact): the members the app uses.
package support.fragment.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/** Base of the app's fragments: keeps its SupportActivity in mActivity and can wrap its page for swipe-back. */
public class SupportBaseFragment extends SupportFragment {
    protected SupportActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = _mActivity;
    }

    /** Wraps the page so that dragging it from the left edge past a third of its width pops it. */
    public View wrapRootView(View rootView) {
        SwipeBackLayout layout = new SwipeBackLayout(rootView.getContext());
        layout.addView(rootView);
        return layout;
    }

    private class SwipeBackLayout extends FrameLayout {
        private final ViewDragHelper dragHelper;

        SwipeBackLayout(Context context) {
            super(context);
            dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    return false;
                }

                @Override
                public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                    if (getChildCount() > 0) dragHelper.captureChildView(getChildAt(0), pointerId);
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public int getViewHorizontalDragRange(@NonNull View child) {
                    return getWidth();
                }

                @Override
                public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                    boolean leave = child.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity() * 20;
                    dragHelper.settleCapturedViewAt(leave ? getWidth() : 0, 0);
                    invalidate();
                }

                @Override
                public void onViewPositionChanged(@NonNull View child, int left, int top, int dx, int dy) {
                    if (left >= getWidth() && getWidth() > 0 && dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
                        pop();
                    }
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            dragHelper.processTouchEvent(event);
            return true;
        }

        @Override
        public void computeScroll() {
            if (dragHelper.continueSettling(true)) postInvalidateOnAnimation();
        }
    }
}
