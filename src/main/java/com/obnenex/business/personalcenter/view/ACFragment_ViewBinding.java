/*
 * Attaches the account list view from an ACFragment's inflated layout onto its field, and clears
 * it on unbind before the base binding clears its own.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class ACFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private ACFragment target;

  @UiThread
  public ACFragment_ViewBinding(ACFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws with the field's name in the message if ac_list is missing or is not a RecyclerView.
    target.mAcList = Utils.findRequiredViewAsType(source, R.id.ac_list, "field 'mAcList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ACFragment target = this.target;
    // The target is nulled first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAcList = null;

    super.unbind();
  }
}
