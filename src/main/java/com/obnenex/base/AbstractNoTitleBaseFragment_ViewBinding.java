/*
 * Looks up base_fl in the inflated root when ButterKnife binds an AbstractNoTitleBaseFragment, and
 * clears that field on unbind, which throws if the binding was already cleared.
 */
package com.obnenex.base;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnenex.R;

@SuppressWarnings("ALL")
public class AbstractNoTitleBaseFragment_ViewBinding implements Unbinder {
  private AbstractNoTitleBaseFragment target;

  @UiThread
  public AbstractNoTitleBaseFragment_ViewBinding(AbstractNoTitleBaseFragment target, View source) {
    this.target = target;

    // Fails if the root has no base_fl view of type FrameLayout.
    target.mBaseFl = Utils.findRequiredViewAsType(source, R.id.base_fl, "field 'mBaseFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractNoTitleBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseFl = null;
  }
}
