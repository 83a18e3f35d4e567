/*
 * Butter Knife view binder for CopyFragment: bind casts the target and passes it to
 * createUnbinder, which builds a CopyFragmentUnbinder from the target, finder and source.
 */
package com.obnenex.ui.fragment.dialogfragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CopyFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (CopyFragment) target, source);
  }

  public Unbinder createUnbinder(Finder finder, CopyFragment target,
      Object source) {
    return new CopyFragmentUnbinder<>(target, finder, source);
  }
}
