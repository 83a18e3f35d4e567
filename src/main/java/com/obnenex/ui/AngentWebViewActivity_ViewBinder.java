/*
 * Butter Knife view binder for AngentWebViewActivity: bind casts the target and passes it to
 * createUnbinder, which returns an AngentWebViewActivityUnbinder built from the target, finder and
 * source.
 */
package com.obnenex.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AngentWebViewActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (AngentWebViewActivity) target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, AngentWebViewActivity target, Object source) {
    return new AngentWebViewActivityUnbinder<>(target, finder, source);
  }
}
