/*
 * Implements ButterKnife's ViewBinder for FansListFragment. bind returns a new FansListBinder
 * built from the target, finder and source, as the Unbinder.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FansListFragment_ViewBinder implements ViewBinder<FansListFragment> {
  @Override
  public Unbinder bind(Finder finder, FansListFragment target, Object source) {
    return new FansListBinder<>(target, finder, source);
  }
}
