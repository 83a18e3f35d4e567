/*
 * Binds the fragment's two layout containers and two clickable views from the inflated layout, and
 * routes both clicks into the fragment's single onClick through ButterKnife's debouncing listener.
 * The constructor runs the base binding first and then looks up each id as a required view. unbind
 * clears the fragment's fields and listeners before the base bindings, and a second unbind throws
 * IllegalStateException.
 */
package com.obnenex.business.selection.view;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class SelectionFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private SelectionFragment target;

  /**
   * Kept only so that unbind can remove the listener set on each view.
   */
  private View refreshView;

  private View moreView;

  @UiThread
  public SelectionFragment_ViewBinding(final SelectionFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSelectionFl = Utils.findRequiredViewAsType(source, R.id.selection_fl, "field 'mSelectionFl'", FrameLayout.class);
    target.mSelectionRl = Utils.findRequiredViewAsType(source, R.id.selection_rl, "field 'mSelectionRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.selection_refresh_iv, "method 'onClick'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.selection_more_tv, "method 'onClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectionFl = null;
    target.mSelectionRl = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
    moreView.setOnClickListener(null);
    moreView = null;

    super.unbind();
  }
}
