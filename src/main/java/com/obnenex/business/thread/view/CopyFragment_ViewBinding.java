/*
 * Binds CopyFragment's mCopyContentTv field to its TextView and sets it back to null on unbind. A
 * second unbind throws because target is already cleared.
 */
package com.obnenex.business.thread.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnenex.R;

public class CopyFragment_ViewBinding implements Unbinder {
  private CopyFragment target;

  @UiThread
  public CopyFragment_ViewBinding(CopyFragment target, View source) {
    this.target = target;

    // The lookup runs in the fragment's inflated view, passed in as source.
    target.mCopyContentTv =
        Utils.findRequiredViewAsType(source, R.id.copy_content_tv, "field 'mCopyContentTv'",
            TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CopyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCopyContentTv = null;
  }
}
