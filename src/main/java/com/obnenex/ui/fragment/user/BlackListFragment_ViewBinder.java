/*
 * Implements ButterKnife's ViewBinder for BlackListFragment. bind returns a new BlackListBinder
 * built from the target, finder and source, as the Unbinder.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListFragment_ViewBinder implements ViewBinder<BlackListFragment> {
  @Override
  public Unbinder bind(Finder finder, BlackListFragment target, Object source) {
    return new BlackListBinder<>(target, finder, source);
  }
}
