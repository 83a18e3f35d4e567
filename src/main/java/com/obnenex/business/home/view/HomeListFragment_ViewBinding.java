/*
 * Binds the three views of HomeListFragment from a layout root and clears them again on unbind, on
 * top of the base fragment binding. Each lookup is required, so a layout without one of the ids
 * fails at bind time.
 */
package com.obnenex.business.home.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class HomeListFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private HomeListFragment fragment;

  @UiThread
  public HomeListFragment_ViewBinding(HomeListFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    fragment.mHomeListRv = Utils.findRequiredViewAsType(source, R.id.home_list_rv, "field 'mHomeListRv'", RecyclerView.class);
    fragment.mHomeListSrl = Utils.findRequiredViewAsType(source, R.id.home_list_srl, "field 'mHomeListSrl'", SwipeRefreshLayout.class);
    fragment.mHomeListupIv = Utils.findRequiredViewAsType(source, R.id.home_listup_iv, "field 'mHomeListupIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeListFragment fragment = this.fragment;
    // A second unbind throws, because the first one drops the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mHomeListRv = null;
    fragment.mHomeListSrl = null;
    fragment.mHomeListupIv = null;

    // The fragment's own fields are nulled before the base binding clears its share.
    super.unbind();
  }
}
