/*
 * Butter Knife view binder for HomeListFragment: bind passes the finder, target and source to a
 * new HomeListFragmentUnbinder and returns it.
 */
package com.obnenex.ui.fragment.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public final class HomeListFragment_ViewBinder implements ViewBinder<HomeListFragment> {
  @Override
  public Unbinder bind(Finder finder, final HomeListFragment target, Object source) {
    return new HomeListFragmentUnbinder<>(target, finder, source);
  }
}
