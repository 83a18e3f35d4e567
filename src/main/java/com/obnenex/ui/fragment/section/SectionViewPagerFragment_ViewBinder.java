/*
 * Implements the ButterKnife ViewBinder for SectionViewPagerFragment. It returns a
 * SectionViewPagerFragment_Binder built from the finder, the target and the source as the
 * Unbinder.
 */
package com.obnenex.ui.fragment.section;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SectionViewPagerFragment_ViewBinder implements ViewBinder<SectionViewPagerFragment> {
  @Override
  public Unbinder bind(final Finder finder, final SectionViewPagerFragment target, Object source) {
    return new SectionViewPagerFragment_Binder<>(target, finder, source);
  }
}
