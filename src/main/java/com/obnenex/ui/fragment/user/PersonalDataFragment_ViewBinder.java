/*
 * ButterKnife binder for PersonalDataFragment: bind passes the fragment, finder and source to a
 * new PersonalDataFragmentUnbinder and returns it.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalDataFragment_ViewBinder implements ViewBinder<PersonalDataFragment> {
  @Override
  public Unbinder bind(Finder finder, PersonalDataFragment target, Object source) {
    return new PersonalDataFragmentUnbinder<>(target, finder, source);
  }
}
