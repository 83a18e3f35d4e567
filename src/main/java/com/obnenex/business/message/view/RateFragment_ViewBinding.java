/*
 * Attaches the rate list and its pull-to-refresh layout from a RateFragment's inflated view onto
 * the fragment's fields after the base binding has run, and clears them again on unbind before the
 * base binding clears its own.
 */
package com.obnenex.business.message.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class RateFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private RateFragment target;

  @UiThread
  public RateFragment_ViewBinding(RateFragment target, View source) {
    super(target, source);

    this.target = target;

    // The description string names the field in the exception thrown when the id is missing or the
    // view has another type.
    target.mRateRv = Utils.findRequiredViewAsType(source, R.id.rate_rv, "field 'mRateRv'", RecyclerView.class);
    target.mRateSrl = Utils.findRequiredViewAsType(source, R.id.rate_srl, "field 'mRateSrl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RateFragment target = this.target;
    // The target is nulled before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRateRv = null;
    target.mRateSrl = null;

    super.unbind();
  }
}
