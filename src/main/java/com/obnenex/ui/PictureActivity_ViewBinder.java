/*
 * Butter Knife view binder for PictureActivity: bind casts the target and passes it to
 * createUnbinder, which builds a PictureActivityUnbinder from the target, finder and source.
 */
package com.obnenex.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PictureActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (PictureActivity) target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, PictureActivity target, Object source) {
    return new PictureActivityUnbinder<>(target, finder, source);
  }
}
