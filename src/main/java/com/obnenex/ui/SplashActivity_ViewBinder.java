/*
 * Butter Knife view binder for SplashActivity: bind casts the target and passes it to
 * createUnbinder, which builds a SplashActivityUnbinder from the target, finder and source.
 */
package com.obnenex.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (SplashActivity) target, source);
  }

  public Unbinder createUnbinder(Finder finder,
      SplashActivity target, Object source) {
    return new SplashActivityUnbinder<>(target, finder, source);
  }
}
