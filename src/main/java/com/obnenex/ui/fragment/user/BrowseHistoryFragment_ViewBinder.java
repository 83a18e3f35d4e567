/*
 * Implements ButterKnife's ViewBinder for BrowseHistoryFragment. bind returns a new
 * BrowseHistoryBinder built from the target, finder and source, as the Unbinder.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrowseHistoryFragment_ViewBinder implements ViewBinder<BrowseHistoryFragment> {
  @Override
  public Unbinder bind(Finder finder, BrowseHistoryFragment target, Object source) {
    return new BrowseHistoryBinder<>(target, finder, source);
  }
}
