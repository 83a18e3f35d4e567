/*
 * Keeps one selected position and sends each tab's click through setCurrentItem, so a tap and a
 * call from code take the same path and raise the same callbacks. addItem fixes each tab's
 * position at its insertion index, so tabs must be added in display order; none can be removed or
 * reordered. The listener is optional and can be set at any time; without one, selection still
 * changes.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of TabViews sharing the width; tab 0 starts selected. A tap on another tab selects it and
 * reports the change, a tap on the selected tab reports a reselect.
 */
public class BottomBar extends LinearLayout {
    private final List<TabView> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final TabView tab) {
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        tab.setTabPosition(position);
        // Width 0 with weight 1 splits the bar evenly: with five tabs, each gets a fifth of the
        // width.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(tab, params);
        tabs.add(tab);
        return this;
    }

    /** Selects the tab at position as a tap on it would. */
    public void setCurrentItem(int position) {
        // Out-of-range positions, including any position on an empty bar, are ignored with no
        // callback.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int prePosition = currentPosition;
        currentPosition = position;
        tabs.get(position).setSelected(true);
        tabs.get(prePosition).setSelected(false);
        if (listener != null) {
            // Selected comes before unselected: moving from 0 to 2 calls onTabSelected(2, 0) and
            // then onTabUnselected(0).
            listener.onTabSelected(position, prePosition);
            listener.onTabUnselected(prePosition);
        }
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public TabView getItem(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
