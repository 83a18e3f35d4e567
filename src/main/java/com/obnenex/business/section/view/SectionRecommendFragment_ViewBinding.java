/*
 * Binds the four views of SectionRecommendFragment from its layout by id into the fragment's
 * fields, checking each view's type, and clears them again in unbind.
 */
package com.obnenex.business.section.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class SectionRecommendFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  /**
   * The fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private SectionRecommendFragment target;

  @UiThread
  public SectionRecommendFragment_ViewBinding(SectionRecommendFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not of the given class; the
    // string names the field in that error.
    target.titleRv = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'titleRv'", RecyclerView.class);
    target.itemRv = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'itemRv'", RecyclerView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.stickHeader = Utils.findRequiredViewAsType(source, R.id.stick_header, "field 'stickHeader'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SectionRecommendFragment target = this.target;
    // A second call to unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRv = null;
    target.itemRv = null;
    target.tvHeader = null;
    target.stickHeader = null;

    super.unbind();
  }
}
