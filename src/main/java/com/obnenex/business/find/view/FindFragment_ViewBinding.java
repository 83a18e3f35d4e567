package com.obnenex.business.find.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;
import com.youth.banner.Banner;

public class FindFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private FindFragment target;

  private View view2131230940;

  private View view2131230937;

  private View view2131230941;

  private View view2131230947;

  private View view2131230946;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mFindListSv = Utils.findRequiredViewAsType(source, R.id.find_list_sv, "field 'mFindListSv'", ScrollView.class);
    target.mFindBanner = Utils.findRequiredViewAsType(source, R.id.find_banner, "field 'mFindBanner'", Banner.class);
    target.mFindSrl = Utils.findRequiredViewAsType(source, R.id.find_srl, "field 'mFindSrl'", SwipeRefreshLayout.class);
    target.mSelectionRl = Utils.findRequiredViewAsType(source, R.id.selection_rl, "field 'mSelectionRl'", RelativeLayout.class);
    target.mFindIconRV = Utils.findRequiredViewAsType(source, R.id.find_icon_rv, "field 'mFindIconRV'", RecyclerView.class);
    view2131230940 = Utils.findRequiredView(source, R.id.find_qiming_tvp, "method 'onClick'");
    view2131230940.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2131230937 = Utils.findRequiredView(source, R.id.find_join_tvp, "method 'onClick'");
    view2131230937.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2131230941 = Utils.findRequiredView(source, R.id.find_redbag_tvp, "method 'onClick'");
    view2131230941.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2131230947 = Utils.findRequiredView(source, R.id.find_wechat_tvp, "method 'onClick'");
    view2131230947.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2131230946 = Utils.findRequiredView(source, R.id.find_vip_tvp, "method 'onClick'");
    view2131230946.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindListSv = null;
    target.mFindBanner = null;
    target.mFindSrl = null;
    target.mSelectionRl = null;
    target.mFindIconRV = null;

    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131230947.setOnClickListener(null);
    view2131230947 = null;
    view2131230946.setOnClickListener(null);
    view2131230946 = null;

    super.unbind();
  }
}
