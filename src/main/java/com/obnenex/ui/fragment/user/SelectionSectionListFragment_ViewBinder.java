/*
 * Lets Butter Knife bind a SelectionSectionListFragment by building a
 * SelectionSectionListFragmentBinder from the finder, target and source, and returning it as the
 * Unbinder.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SelectionSectionListFragment_ViewBinder implements ViewBinder<SelectionSectionListFragment> {
  @Override
  public Unbinder bind(Finder finder, SelectionSectionListFragment target, Object source) {
    return new SelectionSectionListFragmentBinder<>(target, finder, source);
  }
}
