/*
 * A text view that always reports itself as focused, so a marquee set through its ellipsize
 * setting keeps scrolling without real focus.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlwaysMarqueeTextView extends AppCompatTextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context){
        super(context);
    }

    /** 
    * @see android.widget.TextView#isFocused() 
    */ 

    @Override
    public boolean isFocused() {
        // TextView runs a marquee only on a focused or selected view, so answering true keeps it
        // running.
        return true;
    }
}
