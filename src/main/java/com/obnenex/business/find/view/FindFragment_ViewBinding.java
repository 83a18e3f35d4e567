/*
 * Binds FindFragment to its inflated layout the way Butter Knife does. The constructor looks up
 * five required views into the fragment's fields and attaches debounced click listeners to the
 * five shortcut views, each of which forwards to FindFragment.onClick. unbind undoes all of this
 * and can run only once per binding.
 */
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

/**
 * Extends the base fragment's binding, so super binds the parent's views first and super.unbind
 * releases them last.
 */
public class FindFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  /**
   * Cleared in unbind; a second unbind finds it null and throws.
   */
  private FindFragment target;

  /**
   * These five fields are kept only so unbind can detach the click listeners from their views.
   */
  private View viewFindQimingTvp;

  private View viewFindJoinTvp;

  private View viewFindRedbagTvp;

  private View viewFindWechatTvp;

  private View viewFindVipTvp;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted string names the field in that message.
    target.mFindListSv = Utils.findRequiredViewAsType(source, R.id.find_list_sv, "field 'mFindListSv'", ScrollView.class);
    target.mFindBanner = Utils.findRequiredViewAsType(source, R.id.find_banner, "field 'mFindBanner'", Banner.class);
    target.mFindSrl = Utils.findRequiredViewAsType(source, R.id.find_srl, "field 'mFindSrl'", SwipeRefreshLayout.class);
    target.mSelectionRl = Utils.findRequiredViewAsType(source, R.id.selection_rl, "field 'mSelectionRl'", RelativeLayout.class);
    target.mFindIconRV = Utils.findRequiredViewAsType(source, R.id.find_icon_rv, "field 'mFindIconRV'", RecyclerView.class);
    viewFindQimingTvp = Utils.findRequiredView(source, R.id.find_qiming_tvp, "method 'onClick'");
    // DebouncingOnClickListener drops a rapid second click, so a double tap runs onClick once.
    viewFindQimingTvp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewFindJoinTvp = Utils.findRequiredView(source, R.id.find_join_tvp, "method 'onClick'");
    viewFindJoinTvp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewFindRedbagTvp = Utils.findRequiredView(source, R.id.find_redbag_tvp, "method 'onClick'");
    viewFindRedbagTvp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewFindWechatTvp = Utils.findRequiredView(source, R.id.find_wechat_tvp, "method 'onClick'");
    viewFindWechatTvp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewFindVipTvp = Utils.findRequiredView(source, R.id.find_vip_tvp, "method 'onClick'");
    viewFindVipTvp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // Guards against unbinding the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it no longer holds the destroyed views.
    target.mFindListSv = null;
    target.mFindBanner = null;
    target.mFindSrl = null;
    target.mSelectionRl = null;
    target.mFindIconRV = null;

    // Removes each listener so the views no longer reference the fragment through target.
    viewFindQimingTvp.setOnClickListener(null);
    viewFindQimingTvp = null;
    viewFindJoinTvp.setOnClickListener(null);
    viewFindJoinTvp = null;
    viewFindRedbagTvp.setOnClickListener(null);
    viewFindRedbagTvp = null;
    viewFindWechatTvp.setOnClickListener(null);
    viewFindWechatTvp = null;
    viewFindVipTvp.setOnClickListener(null);
    viewFindVipTvp = null;

    // The parent binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
