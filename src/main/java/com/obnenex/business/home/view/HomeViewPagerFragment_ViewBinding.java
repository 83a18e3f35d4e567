/*
 * Connects HomeViewPagerFragment to its inflated layout. The constructor looks up the indicator,
 * the pager and the container by id and stores them in the fragment's fields, then sends taps on
 * the search and post buttons to the fragment's single onClick. unbind undoes all of this and may
 * run only once. The two button views are held here only so their listeners can be removed later.
 */
package com.obnenex.business.home.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;
import com.obnenex.ui.view.ViewPagerIndicator;

/**
 * ButterKnife binding: fills the tab row, the pager and its container, and sends taps on the
 * search and write buttons to onClick; unbind clears them again.
 */
public class HomeViewPagerFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind call is detected and refused.
   */
  private HomeViewPagerFragment target;

  private View viewHomeSearchIb;

  private View viewHomePostIv;

  @UiThread
  public HomeViewPagerFragment_ViewBinding(final HomeViewPagerFragment target, View source) {
    super(target, source);

    this.target = target;

    // A view missing from source, or of another class, fails here at once; the quoted text names
    // the field in that error.
    target.homeVpi = Utils.findRequiredViewAsType(source, R.id.home_vpi, "field 'homeVpi'", ViewPagerIndicator.class);
    target.homeVp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'homeVp'", ViewPager.class);
    target.mHomeMsv = Utils.findRequiredViewAsType(source, R.id.home_msv, "field 'mHomeMsv'", RelativeLayout.class);
    viewHomeSearchIb = Utils.findRequiredView(source, R.id.home_search_ib, "method 'onClick'");
    // Both buttons call the same onClick with the tapped view, so onClick must tell them apart by
    // id.
    viewHomeSearchIb.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewHomePostIv = Utils.findRequiredView(source, R.id.home_post_iv, "method 'onClick'");
    viewHomePostIv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeVpi = null;
    target.homeVp = null;
    target.mHomeMsv = null;

    viewHomeSearchIb.setOnClickListener(null);
    viewHomeSearchIb = null;
    viewHomePostIv.setOnClickListener(null);
    viewHomePostIv = null;

    super.unbind();
  }
}
