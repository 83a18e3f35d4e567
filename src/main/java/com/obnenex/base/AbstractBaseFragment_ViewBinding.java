/*
 * Connects AbstractBaseFragment's @BindView fields to views found by id in the inflated root, and
 * clears them again. The constructor runs when ButterKnife.bind is called with the fragment and
 * its root view; unbind nulls every field and may be called only once per binding.
 */
package com.obnenex.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.ui.view.LKMultipleStatusView;

@SuppressWarnings("ALL")
public class AbstractBaseFragment_ViewBinding implements Unbinder {
  private AbstractBaseFragment target;

  @UiThread
  public AbstractBaseFragment_ViewBinding(AbstractBaseFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type; the quoted text names the field in
    // the error raised when it does not.
    target.mToolbarMoreIv = Utils.findRequiredViewAsType(source, R.id.toolbar_more_iv, "field 'mToolbarMoreIv'", ImageView.class);
    target.mToolbarMoreTv = Utils.findRequiredViewAsType(source, R.id.toolbar_more_tv, "field 'mToolbarMoreTv'", TextView.class);
    target.mToolbarRefreshIv = Utils.findRequiredViewAsType(source, R.id.toolbar_refresh_iv, "field 'mToolbarRefreshIv'", ImageView.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mToolbarTitleTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // mBaseStateView and mBaseLine are plain Views, so no type is checked for them.
    target.mBaseStateView = Utils.findRequiredView(source, R.id.base_state_view, "field 'mBaseStateView'");
    target.mBaseMsv = Utils.findRequiredViewAsType(source, R.id.base_msv, "field 'mBaseMsv'", LKMultipleStatusView.class);
    target.mBaseLine = Utils.findRequiredView(source, R.id.base_line, "field 'mBaseLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractBaseFragment target = this.target;
    // A second unbind on the same binding throws instead of doing nothing, so callers must call it
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarMoreIv = null;
    target.mToolbarMoreTv = null;
    target.mToolbarRefreshIv = null;
    target.mToolbarTitleTv = null;
    target.mToolbar = null;
    target.mBaseStateView = null;
    target.mBaseMsv = null;
    target.mBaseLine = null;
  }
}
