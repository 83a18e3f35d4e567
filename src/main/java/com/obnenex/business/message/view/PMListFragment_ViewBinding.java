/*
 * Finds the conversation list and its pull-to-refresh layout by id and assigns them to
 * PMListFragment's fields, after the base class makes its own bindings. unbind sets both fields
 * back to null before the base cleanup.
 */
package com.obnenex.business.message.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class PMListFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private PMListFragment target;

  @UiThread
  public PMListFragment_ViewBinding(PMListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mPMRv = Utils.findRequiredViewAsType(source, R.id.pm_rv, "field 'mPMRv'", RecyclerView.class);
    target.mPMSrl = Utils.findRequiredViewAsType(source, R.id.pm_srl, "field 'mPMSrl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PMListFragment target = this.target;
    // The target is set to null right after this check, so any repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPMRv = null;
    target.mPMSrl = null;

    super.unbind();
  }
}
