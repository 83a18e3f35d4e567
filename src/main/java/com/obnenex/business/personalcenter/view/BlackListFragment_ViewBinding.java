/*
 * Attaches the blacklist view from a BlackListFragment's inflated layout onto its field, and
 * clears it on unbind before the base binding clears its own.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class BlackListFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private BlackListFragment target;

  @UiThread
  public BlackListFragment_ViewBinding(BlackListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws with the field's name in the message if black_list_rv is missing or is not a
    // RecyclerView.
    target.mBlackListRv = Utils.findRequiredViewAsType(source, R.id.black_list_rv, "field 'mBlackListRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BlackListFragment target = this.target;
    // The target is nulled first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlackListRv = null;

    super.unbind();
  }
}
