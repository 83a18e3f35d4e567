package com.obnenex.business.message.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class AboutMeFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private AboutMeFragment target;

  @UiThread
  public AboutMeFragment_ViewBinding(AboutMeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mAboutmeRv = Utils.findRequiredViewAsType(source, R.id.aboutme_rv, "field 'mAboutmeRv'", RecyclerView.class);
    target.mAboutmeSrl = Utils.findRequiredViewAsType(source, R.id.aboutme_srl, "field 'mAboutmeSrl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AboutMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAboutmeRv = null;
    target.mAboutmeSrl = null;

    super.unbind();
  }
}
