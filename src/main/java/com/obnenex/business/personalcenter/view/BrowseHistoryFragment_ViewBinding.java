/*
 * Attaches the history list view from a BrowseHistoryFragment's inflated layout onto its field,
 * and clears it on unbind before the base binding clears its own.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class BrowseHistoryFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private BrowseHistoryFragment target;

  @UiThread
  public BrowseHistoryFragment_ViewBinding(BrowseHistoryFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws with the field's name in the message if browse_history_rv is missing or is not a
    // RecyclerView.
    target.mBrowseHistoryRv = Utils.findRequiredViewAsType(source, R.id.browse_history_rv, "field 'mBrowseHistoryRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BrowseHistoryFragment target = this.target;
    // The target is nulled first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBrowseHistoryRv = null;

    super.unbind();
  }
}
