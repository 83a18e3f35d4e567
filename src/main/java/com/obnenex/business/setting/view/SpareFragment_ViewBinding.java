/*
 * Wires the three clickable views in SpareFragment's layout to its onClick and detaches them on
 * unbind. The views are kept in fields so that unbind can reach them.
 */
package com.obnenex.business.setting.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class SpareFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private SpareFragment target;

  private View wechatButton;
  private View aliButton;
  private View lookAdButton;

  @UiThread
  public SpareFragment_ViewBinding(SpareFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.spare_wechat_iv, "method 'onClick'");
    wechatButton = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap does not show two confirm dialogs. All three listeners forward
    // the clicked view, and onClick tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.spare_ali_iv, "method 'onClick'");
    aliButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_ad_tv, "method 'onClick'");
    lookAdButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind again throws because target is already null. Each listener is cleared before
    // its field is nulled, so the views stop calling back into a fragment whose binding is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    wechatButton.setOnClickListener(null);
    wechatButton = null;
    aliButton.setOnClickListener(null);
    aliButton = null;
    lookAdButton.setOnClickListener(null);
    lookAdButton = null;

    super.unbind();
  }
}
