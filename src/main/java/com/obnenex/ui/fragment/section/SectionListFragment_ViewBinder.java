/*
 * Implements the ButterKnife ViewBinder for SectionListFragment. It returns a
 * SectionListFragment_Binder built from the finder, the target and the source as the Unbinder.
 */
package com.obnenex.ui.fragment.section;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SectionListFragment_ViewBinder implements ViewBinder<SectionListFragment> {
  @Override
  public Unbinder bind(final Finder finder, final SectionListFragment target, Object source) {
    return new SectionListFragment_Binder<>(target, finder, source);
  }
}
