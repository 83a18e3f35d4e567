/*
 * Binds the record fragment's WebView from the inflated layout into its field, and clears that
 * field on unbind before the base binding clears its own.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class GossipRecordFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private GossipRecordFragment target;

  @UiThread
  public GossipRecordFragment_ViewBinding(GossipRecordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mMyGossipRecordsWv = Utils.findRequiredViewAsType(source, R.id.my_gossip_records_wv, "field 'mMyGossipRecordsWv'", WebView.class);
  }

  @Override
  public void unbind() {
    GossipRecordFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyGossipRecordsWv = null;

    super.unbind();
  }
}
