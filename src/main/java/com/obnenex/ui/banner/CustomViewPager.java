/*
 * Draws the pager's children so that the page whose horizontal center is nearest the pager's
 * center is drawn last, on top of its neighbours. It ranks the children by on-screen distance to
 * that center and keeps the ranking between drawing slots.
 */
package com.obnenex.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class CustomViewPager extends ViewPager {
  private ArrayList<Integer> distances = new ArrayList<Integer>();
  private SparseArray<Integer> indexByDistance = new SparseArray<Integer>();

  public CustomViewPager(Context context) {
    super(context);
    init();
  }

  private void init() {
    setClipToPadding(false);
    setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  @Override protected int getChildDrawingOrder(int childCount, int i) {
    // The ranking is rebuilt at slot 0 of each pass, or when the child count changes. Example:
    // with a pager center of 540 and child centers 540, 1240 and -160, the distances are 0, 700
    // and 700. The collision turns the third distance into 701. The sorted list [0, 700, 701]
    // makes slot 0 draw child 2 and slot 2 draw child 0.
    if (i == 0 || indexByDistance.size() != childCount) {
      distances.clear();
      indexByDistance.clear();
      int center =
          centerX(this); // Start with the center of the ViewPager
      for (int index = 0; index < childCount; index++) {
        int distance = Math.abs(center - centerX(getChildAt(index))); // Sort by how far away you are from the center;

        if (indexByDistance.get(distance) != null) { // Check for collisions and pad them
          distance++;
        }

        distances.add(distance);
        indexByDistance.append(distance, index);
      }

      Collections.sort(distances);
    }

    return indexByDistance.get(distances.get(childCount - 1 - i));
  }

  private int centerX(View child) {
    int[] childPosition = new int[2];
    child.getLocationOnScreen(childPosition);
    return childPosition[0] + child.getWidth() / 2;
  }

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
}
