/*
 * Fills FeedBackFragment's text view from the layout when constructed and clears it in unbind,
 * which may run only once.
 */
package com.obnenex.business.setting.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

/**
 * Binds FeedBackFragment's text view; a missing id fails at bind time.
 */
public class FeedBackFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private FeedBackFragment target;

  @UiThread
  public FeedBackFragment_ViewBinding(FeedBackFragment target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if feedback_tv is absent or is not a TextView.
    target.feedbackTv = Utils.findRequiredViewAsType(source, R.id.feedback_tv, "field 'feedbackTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedBackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field is nulled, so a repeated unbind throws instead of running twice.
    this.target = null;

    target.feedbackTv = null;

    super.unbind();
  }
}
