/*
 * Builds SettingFragment's bindings in two steps: the field lookups first and the click wiring
 * second. unbind tears them down in the same order and then hands over to the base binding. The
 * two clickable rows have no fragment field, so their views are kept here just to detach the
 * listeners later.
 */
package com.obnenex.business.setting.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

/**
 * Binds SettingFragment's four switches and two labels, and wires the cache and skin rows to
 * onClick. Each view is required, so a missing id fails at bind time.
 */
public class SettingFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are gone.
   */
  private SettingFragment target;

  private View cacheRow;
  private View skinRow;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSettingPicSb = Utils.findRequiredViewAsType(source, R.id.setting_pic_sb, "field 'mSettingPicSb'", CompoundButton.class);
    target.mSettingShieldBlackSb = Utils.findRequiredViewAsType(source, R.id.setting_shield_black_sb, "field 'mSettingShieldBlackSb'", CompoundButton.class);
    target.mSettingModeHdSb = Utils.findRequiredViewAsType(source, R.id.setting_mode_hd_sb, "field 'mSettingModeHdSb'", CompoundButton.class);
    target.mSettingSignSb = Utils.findRequiredViewAsType(source, R.id.setting_sign_sb, "field 'mSettingSignSb'", CompoundButton.class);
    target.mSettingCacheTv = Utils.findRequiredViewAsType(source, R.id.setting_cache_tv, "field 'mSettingCacheTv'", TextView.class);
    target.mSettingVersionTv = Utils.findRequiredViewAsType(source, R.id.setting_version_tv, "field 'mSettingVersionTv'", TextView.class);
    // One local is reused for both rows; the fields below keep each row for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.setting_cache_rl, "method 'onClick'");
    cacheRow = view;
    // The debouncing listener drops a tap that follows another too closely, so a quick double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_skin_tvp, "method 'onClick'");
    skinRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind throws here, before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingPicSb = null;
    target.mSettingShieldBlackSb = null;
    target.mSettingModeHdSb = null;
    target.mSettingSignSb = null;
    target.mSettingCacheTv = null;
    target.mSettingVersionTv = null;

    // Removing the listeners stops the row views from keeping this binding, and through it the
    // fragment, reachable.
    cacheRow.setOnClickListener(null);
    cacheRow = null;
    skinRow.setOnClickListener(null);
    skinRow = null;

    super.unbind();
  }
}
