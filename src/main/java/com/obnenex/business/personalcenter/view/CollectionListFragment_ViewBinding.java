/*
 * Attaches a CollectionListFragment's list and pull-to-refresh views from its inflated layout onto
 * its fields, and clears them on unbind before the base binding clears its own.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class CollectionListFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private CollectionListFragment target;

  @UiThread
  public CollectionListFragment_ViewBinding(CollectionListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws with the field's name in the message if collection_list_rv is missing or is not a
    // RecyclerView.
    target.mCollectionListRv = Utils.findRequiredViewAsType(source, R.id.collection_list_rv, "field 'mCollectionListRv'", RecyclerView.class);
    // The same check applies to collection_list_srl, which must be a SwipeRefreshLayout.
    target.mCollectionListSrl = Utils.findRequiredViewAsType(source, R.id.collection_list_srl, "field 'mCollectionListSrl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CollectionListFragment target = this.target;
    // The target is nulled before the fields, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollectionListRv = null;
    target.mCollectionListSrl = null;

    super.unbind();
  }
}
