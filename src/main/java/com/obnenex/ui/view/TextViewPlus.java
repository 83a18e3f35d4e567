package com.obnenex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.obnenex.R;

import skin.support.widget.SkinCompatTextView;

/**
 * Text view whose compound drawables can be given fixed pixel sizes per side; a side keeps its
 * drawable's own bounds unless both its width and height are set.
 */
public class TextViewPlus extends SkinCompatTextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    private int leftHeight = -1, leftWidth = -1, rightHeight = -1, rightWidth = -1, topHeight = -1,
            topWidth = -1, bottomHeight = -1, bottomWidth = -1;

    /**
     * Only a TypedArray index that was actually set in XML is visited, so unset sizes stay at -1.
     * The array is never recycled here.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.TextViewPlus, defStyleAttr, 0);
        if (array != null) {
            int indexCount = array.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = array.getIndex(i);
                switch (attr) {
                    // Each case is the TextViewPlus styleable index of one side's height or width.
                    case R.styleable.TextViewPlus_bottom_height:
                        bottomHeight = array.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_bottom_width:
                        bottomWidth = array.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_left_height:
                        leftHeight = array.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_left_width:
                        leftWidth = array.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_right_height:
                        rightHeight = array.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_right_width:
                        rightWidth = array.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_top_height:
                        topHeight = array.getDimensionPixelSize(attr, -1);
                        break;
                    case R.styleable.TextViewPlus_top_width:
                        topWidth = array.getDimensionPixelSize(attr, -1);
                        break;
                }
            }
            // Sizes are applied to drawables already set from XML; getCompoundDrawables is ordered
            // left, top, right, bottom, matching applyBounds' index.
            Drawable[] drawables = getCompoundDrawables();
            int index = 0;
            for (Drawable dr : drawables) {
                applyBounds(dr, index);
                index++;
            }
            // setCompoundDrawables is used instead of the intrinsic-bounds variant so the bounds
            // just set are kept.
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }

    }

    /**
     * index follows compound drawable order: 0 left, 1 top, 2 right, 3 bottom. A null drawable or
     * an index outside 0..3 is ignored.
     */
    private void applyBounds(Drawable dr, int index) {
        if (dr == null) {
            return;
        }
        int height = -1;
        int width = -1;
        switch (index) {
            case 0:
                height = leftHeight;
                width = leftWidth;
                break;
            case 1:
                height = topHeight;
                width = topWidth;
                break;
            case 2:
                height = rightHeight;
                width = rightWidth;
                break;
            case 3:
                height = bottomHeight;
                width = bottomWidth;
                break;
        }
        // Both sizes must be set; with only one known the drawable keeps its current bounds rather
        // than being stretched to 0 or -1.
        if (width != -1 && height != -1) {
            dr.setBounds(0, 0, width, height);
        }
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    /**
     * Here index means 0 left, 1 right, 2 top, 3 bottom, unlike applyBounds; other values leave
     * the drawables unchanged apart from a bounds call.
     */
    public void setDrawable(Drawable dr, int index) {
        Drawable[] drawables = getCompoundDrawables();
        switch (index) {
            case 0:
                drawables[0] = dr;
                break;
            case 1:
                drawables[2] = dr;
                break;
            case 2:
                drawables[1] = dr;
                break;
            case 3:
                drawables[3] = dr;
                break;
        }
        // 传入的 1/2 在 compound drawables 中的位置是 2/1
        applyBounds(dr, index == 1 ? 2 : index == 2 ? 1 : index);
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Uses the same 0 left, 1 right, 2 top, 3 bottom numbering as setDrawable, then re-applies
     * bounds to all four sides.
     */
    public void setDrawableSize(int index, int width, int height) {
        if (index == 0) {
            leftHeight = height;
            leftWidth = width;
        } else if (index == 1) {
            rightHeight = height;
            rightWidth = width;
        } else if (index == 2) {
            topHeight = height;
            topWidth = width;
        } else if (index == 3) {
            bottomHeight = height;
            bottomWidth = width;
        }
        Drawable[] drawables = getCompoundDrawables();
        int i = 0;
        for (Drawable dr : drawables) {
            applyBounds(dr, i);
            i++;
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
