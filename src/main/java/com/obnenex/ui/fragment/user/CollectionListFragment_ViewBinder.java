/*
 * Implements ButterKnife's ViewBinder for CollectionListFragment. bind returns a new
 * CollectionListBinder built from the target, finder and source, as the Unbinder.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectionListFragment_ViewBinder implements ViewBinder<CollectionListFragment> {
  @Override
  public Unbinder bind(Finder finder, CollectionListFragment target, Object source) {
    return new CollectionListBinder<>(target, finder, source);
  }
}
