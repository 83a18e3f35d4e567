/*
 * Binds the two views UserThreadListFragment uses through ButterKnife. The constructor finds the
 * RecyclerView and SwipeRefreshLayout by id in the fragment's view and assigns them to its fields.
 * unbind nulls those fields once, then lets the base binding clear its own.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class UserThreadListFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private UserThreadListFragment target;

  @UiThread
  public UserThreadListFragment_ViewBinding(UserThreadListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mUserThreadListRv = Utils.findRequiredViewAsType(source, R.id.collection_list_rv, "field 'mUserThreadListRv'", RecyclerView.class);
    target.mUserThreadListSrl = Utils.findRequiredViewAsType(source, R.id.collection_list_srl, "field 'mUserThreadListSrl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserThreadListFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserThreadListRv = null;
    target.mUserThreadListSrl = null;

    super.unbind();
  }
}
