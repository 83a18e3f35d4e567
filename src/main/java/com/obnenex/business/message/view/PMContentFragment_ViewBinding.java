/*
 * Binds the chat screen's list, layout root, input bar, refresh layout and text field by id into
 * PMContentFragment's fields. Clicks on the send button go to the fragment's onClick through a
 * DebouncingOnClickListener, which drops clicks that come too close together. unbind sets every
 * field to null, detaches the send listener, lets the base binding clean up, and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.obnenex.business.message.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class PMContentFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private PMContentFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the send button.
   */
  private View sendView;

  @UiThread
  public PMContentFragment_ViewBinding(final PMContentFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mPmContentRv = Utils.findRequiredViewAsType(source, R.id.pm_content_rv, "field 'mPmContentRv'", RecyclerView.class);
    target.mPmContentRl = Utils.findRequiredViewAsType(source, R.id.pm_content_rl, "field 'mPmContentRl'", RelativeLayout.class);
    target.mPmBottomInput = Utils.findRequiredViewAsType(source, R.id.pm_bottom_input, "field 'mPmBottomInput'", RelativeLayout.class);
    target.mPMContentSrl = Utils.findRequiredViewAsType(source, R.id.pm_content_srl, "field 'mPMContentSrl'", SwipeRefreshLayout.class);
    target.mPmInputEt = Utils.findRequiredViewAsType(source, R.id.pm_input_et, "field 'mPmInputEt'", EditText.class);

    View view = Utils.findRequiredView(source, R.id.pm_send_tv, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PMContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPmContentRv = null;
    target.mPmContentRl = null;
    target.mPmBottomInput = null;
    target.mPMContentSrl = null;
    target.mPmInputEt = null;

    sendView.setOnClickListener(null);
    sendView = null;

    super.unbind();
  }
}
