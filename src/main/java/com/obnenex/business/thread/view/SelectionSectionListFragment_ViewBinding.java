/*
 * Binds the section list's RecyclerView into the fragment and clears it on unbind. Construction
 * throws if the layout lacks that view, and unbind may run only once per binding.
 */
package com.obnenex.business.thread.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class SelectionSectionListFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private SelectionSectionListFragment target;

  @UiThread
  public SelectionSectionListFragment_ViewBinding(SelectionSectionListFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mSelectionSectionRv = Utils.findRequiredViewAsType(source, R.id.selection_section_rv, "field 'mSelectionSectionRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectionSectionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above instead of touching a
    // detached fragment.
    this.target = null;

    target.mSelectionSectionRv = null;

    super.unbind();
  }
}
