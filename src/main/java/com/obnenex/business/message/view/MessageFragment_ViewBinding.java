package com.obnenex.business.message.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class MessageFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private MessageFragment target;

  private View viewMessageAboutmeRl;

  private View viewMessageNoticeRl;

  private View viewMessageScoreRl;

  private View viewMessagePmRl;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mMessageSrl = Utils.findRequiredViewAsType(source, R.id.message_srl, "field 'mMessageSrl'", SwipeRefreshLayout.class);
    target.mMessageAboutmeCountTv = Utils.findRequiredViewAsType(source, R.id.message_aboutme_count_tv, "field 'mMessageAboutmeCountTv'", TextView.class);
    target.mMessageNoticeCountTv = Utils.findRequiredViewAsType(source, R.id.message_notice_count_tv, "field 'mMessageNoticeCountTv'", TextView.class);
    target.mMessageScoreCountTv = Utils.findRequiredViewAsType(source, R.id.message_score_count_tv, "field 'mMessageScoreCountTv'", TextView.class);
    target.mMessagePmCountTv = Utils.findRequiredViewAsType(source, R.id.message_pm_count_tv, "field 'mMessagePmCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_aboutme_rl, "method 'onClick'");
    viewMessageAboutmeRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_notice_rl, "method 'onClick'");
    viewMessageNoticeRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_score_rl, "method 'onClick'");
    viewMessageScoreRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_pm_rl, "method 'onClick'");
    viewMessagePmRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageSrl = null;
    target.mMessageAboutmeCountTv = null;
    target.mMessageNoticeCountTv = null;
    target.mMessageScoreCountTv = null;
    target.mMessagePmCountTv = null;

    viewMessageAboutmeRl.setOnClickListener(null);
    viewMessageAboutmeRl = null;
    viewMessageNoticeRl.setOnClickListener(null);
    viewMessageNoticeRl = null;
    viewMessageScoreRl.setOnClickListener(null);
    viewMessageScoreRl = null;
    viewMessagePmRl.setOnClickListener(null);
    viewMessagePmRl = null;

    super.unbind();
  }
}
