/*
 * Butter Knife view binder for ThreadDetailFragment: bind passes the finder, target and source to
 * a new ThreadDetailFragmentUnbinder and returns it as the Unbinder.
 */
package com.obnenex.ui.fragment.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public final class ThreadDetailFragment_ViewBinder implements ViewBinder<ThreadDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, final ThreadDetailFragment target, Object source) {
    return new ThreadDetailFragmentUnbinder<>(target, finder, source);
  }
}
