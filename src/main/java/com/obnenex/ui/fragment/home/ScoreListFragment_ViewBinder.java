/*
 * Butter Knife view binder for ScoreListFragment: bind passes the finder, target and source to a
 * new ScoreListFragmentUnbinder and returns it.
 */
package com.obnenex.ui.fragment.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public final class ScoreListFragment_ViewBinder implements ViewBinder<ScoreListFragment> {
  @Override
  public Unbinder bind(Finder finder, final ScoreListFragment target, Object source) {
    return new ScoreListFragmentUnbinder<>(target, finder, source);
  }
}
