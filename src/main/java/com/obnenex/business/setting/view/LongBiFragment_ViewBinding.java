/*
 * Puts LongBiFragment's amount radio group and pay button into its fields on construction and
 * nulls them in unbind. It sets no listeners, because the fragment attaches the pay click itself
 * in initViews.
 */
package com.obnenex.business.setting.view;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

/**
 * Binds LongBiFragment's amount group and pay button; a missing id fails at bind time.
 */
public class LongBiFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private LongBiFragment target;

  @UiThread
  public LongBiFragment_ViewBinding(LongBiFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mLongbiAmountRg = Utils.findRequiredViewAsType(source, R.id.longbi_amount_rg, "field 'mLongbiAmountRg'", RadioGroup.class);
    // Either lookup throws if its id is absent or the view has another class.
    target.mLongbiPayBtn = Utils.findRequiredViewAsType(source, R.id.longbi_pay_btn, "field 'mLongbiPayBtn'", Button.class);
  }

  @Override
  public void unbind() {
    LongBiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than clear the fields again.
    this.target = null;

    target.mLongbiAmountRg = null;
    target.mLongbiPayBtn = null;

    super.unbind();
  }
}
