/*
 * Binds the eight views of SectionViewPagerFragment from its layout by id into the fragment's
 * fields, checking each view's type, and nulls them again in unbind. The base class constructor is
 * called before these fields are set, and the base class unbind is called after they are cleared.
 */
package com.obnenex.business.section.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;
import com.obnenex.ui.view.ScrollableLayout;
import com.obnenex.ui.view.ViewPagerIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

public class SectionViewPagerFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  /**
   * The fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private SectionViewPagerFragment target;

  @UiThread
  public SectionViewPagerFragment_ViewBinding(SectionViewPagerFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from source or the view
    // has a different class, so the layout must contain all eight ids.
    target.mSectionTitleCiv = Utils.findRequiredViewAsType(source, R.id.section_title_civ, "field 'mSectionTitleCiv'", CircleImageView.class);
    target.mSectionFollowTv = Utils.findRequiredViewAsType(source, R.id.section_follow_tv, "field 'mSectionFollowTv'", TextView.class);
    target.mSectionJoinTv = Utils.findRequiredViewAsType(source, R.id.section_join_tv, "field 'mSectionJoinTv'", TextView.class);
    target.mSectionTitleDescribeTv = Utils.findRequiredViewAsType(source, R.id.section_title_describe_tv, "field 'mSectionTitleDescribeTv'", TextView.class);
    // The moderator line is bound from an id ending in _rv, but the lookup checks for the TextView
    // class given here.
    target.mSectionTitleModeratorTv = Utils.findRequiredViewAsType(source, R.id.section_title_moderator_rv, "field 'mSectionTitleModeratorTv'", TextView.class);
    target.mIdStickynavlayoutIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mIdStickynavlayoutIndicator'", ViewPagerIndicator.class);
    target.mIdStickynavlayoutViewpager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mIdStickynavlayoutViewpager'", ViewPager.class);
    target.mSlRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'mSlRoot'", ScrollableLayout.class);
  }

  @Override
  public void unbind() {
    SectionViewPagerFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionTitleCiv = null;
    target.mSectionFollowTv = null;
    target.mSectionJoinTv = null;
    target.mSectionTitleDescribeTv = null;
    target.mSectionTitleModeratorTv = null;
    target.mIdStickynavlayoutIndicator = null;
    target.mIdStickynavlayoutViewpager = null;
    target.mSlRoot = null;

    // The base class is unbound only after this class's fields are cleared.
    super.unbind();
  }
}
