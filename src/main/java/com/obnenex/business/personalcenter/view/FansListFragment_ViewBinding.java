/*
 * Binds the fans-list fragment's swipe-refresh layout and recycler view from the inflated layout
 * into its fields after the base binding runs. On unbind it clears those fields first and then
 * lets the base binding clear its own.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class FansListFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private FansListFragment target;

  @UiThread
  public FansListFragment_ViewBinding(FansListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mFansListSrl = Utils.findRequiredViewAsType(source, R.id.fans_list_srl, "field 'mFansListSrl'", SwipeRefreshLayout.class);
    target.mFansListRv = Utils.findRequiredViewAsType(source, R.id.fans_list_rv, "field 'mFansListRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FansListFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFansListSrl = null;
    target.mFansListRv = null;

    super.unbind();
  }
}
