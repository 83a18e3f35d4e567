/*
 * Draws dividers between the items of a linear RecyclerView list. getItemOffsets reserves
 * dividerSize pixels after each child, and onDraw paints a strip into that gap for every attached
 * child, with the strip direction set by the orientation chosen at construction. Each strip can be
 * painted twice: first by the theme's listDivider drawable if the theme has one, then by a
 * solid-colour Paint if the four-argument constructor created it. The two-argument constructor
 * leaves dividerPaint null and dividerSize at 2, so in that case only the theme drawable is drawn.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thickness in pixels of the reserved gap and of each strip; it stays 2 unless the
     * four-argument constructor replaces it.
     */
    private int dividerSize = 2;
    /**
     * Stays null unless the four-argument constructor runs; both draw loops check for null before
     * using it.
     */
    private Paint dividerPaint;
    private int orientation;

    /**
     * A one-entry attribute array, so obtainStyledAttributes returns the current theme's
     * listDivider at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * May be null when the theme defines no listDivider; then only dividerPaint, if set, is drawn.
     */
    private Drawable divider;

    public ListDividerDecoration(Context context, int orientation) {
        // Only LinearLayoutManager's two constants are accepted, and anything else throws before
        // the theme is read.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        // Reads listDivider from the context's theme. The TypedArray is recycled right after index
        // 0 is read, so it must not be touched afterwards.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public ListDividerDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        // Chains to the theme constructor first, so the orientation check and drawable lookup
        // still happen; the size and paint set here are added on top.
        this(context, orientation);
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is reserved below each item of a vertical list and right of each item of a
        // horizontal one, where the strips are drawn.
        outRect.set(0, 0, orientation == LinearLayoutManager.HORIZONTAL ? dividerSize : 0,
                orientation == LinearLayoutManager.VERTICAL ? dividerSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A VERTICAL list gets horizontal strips between its rows (drawHorizontal); the method
        // names describe the strip, not the list direction.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    //绘制横向的分割线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Strips span the list's inner width. For example, a width of 1080 with 16 px padding on
        // each side gives 16..1064.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only the children currently attached are walked, so the strips follow the visible rows
        // as the list scrolls.
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip starts just past the child's bottom margin, inside the gap that
            // getItemOffsets reserved. With bottom 200, margin 8 and size 2 it covers 208..210.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    //绘制纵向的分割线
    private void drawVertical(Canvas c, RecyclerView parent) {
        // Vertical strips run the full inner height of the list, between the top and bottom
        // padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Mirrors drawHorizontal on the x axis: the strip begins after the child's right
            // margin and is dividerSize wide.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
