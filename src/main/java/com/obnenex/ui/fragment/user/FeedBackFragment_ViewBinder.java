/*
 * Gives ButterKnife the binder for FeedBackFragment. bind returns a new FeedBackFragmentUnbinder
 * built from the target, finder and source.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedBackFragment_ViewBinder implements ViewBinder<FeedBackFragment> {
  @Override
  public Unbinder bind(Finder finder, FeedBackFragment target, Object source) {
    return new FeedBackFragmentUnbinder<>(target, finder, source);
  }
}
