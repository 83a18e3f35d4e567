/*
 * Reads optional per-side width and height attributes for the compound drawables and resizes those
 * drawables once, at construction. initAttrs collects the sizes into eight fields, then walks
 * getCompoundDrawables in its left, top, right, bottom order and hands each drawable to
 * applyDrawableBounds with its position. The drawables are set back with setCompoundDrawables,
 * which uses the bounds just assigned rather than intrinsic sizes.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obnenex.R;

public class EditTextPlus extends EditText {



    /**
     * -1 marks a size that was not given; a side is resized only when both its width and height
     * differ from -1.
     */
    private int leftHeight = -1, leftWidth = -1, rightHeight = -1, rightWidth = -1, topHeight = -1, topWidth = -1, bottomHeight = -1, bottomWidth = -1;

    /**
     * This constructor skips initAttrs, so the drawables keep their own bounds.
     */
    public EditTextPlus(Context context) {
        super(context);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // The switch below matches each index against the R.styleable.TextViewPlus size
        // attributes.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus, defStyleAttr, 0);
        if (array != null) {
            int N = array.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = array.getIndex(i);
                // Indexes not in this switch are ignored, leaving the matching field at -1.
                switch (attr) {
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
            // Position n in this array is 0 left, 1 top, 2 right, 3 bottom, matching the cases in
            // applyDrawableBounds.
            Drawable[] drawables = this.getCompoundDrawables();
            int n = 0;
            for (Drawable d : drawables) {
                applyDrawableBounds(d, n);
                n++;
            }
            // Setting the same drawables back makes the view pick up their new bounds.
            this.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }

    private void applyDrawableBounds(Drawable drawable, int n) {
        int w, h;
        // An empty side is skipped, so n must still advance in the caller for later sides to
        // match.
        if (drawable == null) return;
        switch (n) {
            case 0:
                w = leftWidth;
                h = leftHeight;
                break;
            case 1:
                w = topWidth;
                h = topHeight;
                break;
            case 2:
                w = rightWidth;
                h = rightHeight;
                break;
            case 3:
                w = bottomWidth;
                h = bottomHeight;
                break;
            default:
                w = -1;
                h = -1;
        }
        // Example: left_width 24px and left_height 24px give bounds 0,0,24,24; if only the width
        // is set, the drawable keeps its current bounds.
        if (w != -1 && h != -1) {
            drawable.setBounds(0, 0, w, h);
        }
    }

    public EditTextPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }


}
