/*
 * Binds the picture viewer's toolbar title and pager to the fragment's fields, then clears them on
 * unbind. A missing view in the layout throws during construction, and unbind throws if it is
 * called a second time.
 */
package com.obnenex.business.thread.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;
import com.obnenex.utils.PhotoViewPager;

public class PictureFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private PictureFragment target;

  @UiThread
  public PictureFragment_ViewBinding(PictureFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'mToolbarTitleTv'", TextView.class);
    target.mImageViewPager = Utils.findRequiredViewAsType(source, R.id.image_view_pager, "field 'mImageViewPager'", PhotoViewPager.class);
  }

  @Override
  public void unbind() {
    PictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mToolbarTitleTv = null;
    target.mImageViewPager = null;

    super.unbind();
  }
}
