/*
 * Finds the notice list and its pull-to-refresh layout by id in the inflated view and stores them
 * in NoticeFragment's fields, after the base class makes its own bindings. unbind sets both fields
 * back to null before the base cleanup and throws IllegalStateException if it is called a second
 * time.
 */
package com.obnenex.business.message.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class NoticeFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private NoticeFragment target;

  @UiThread
  public NoticeFragment_ViewBinding(NoticeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mNoticeRv = Utils.findRequiredViewAsType(source, R.id.notice_rv, "field 'mNoticeRv'", RecyclerView.class);
    target.mNoticeSrl = Utils.findRequiredViewAsType(source, R.id.notice_srl, "field 'mNoticeSrl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoticeRv = null;
    target.mNoticeSrl = null;

    super.unbind();
  }
}
