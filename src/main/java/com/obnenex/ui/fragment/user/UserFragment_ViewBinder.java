/*
 * ButterKnife view binder for UserFragment: bind delegates to createUnbinder, which returns a new
 * UserFragmentUnbinder built from the fragment, the finder and the source.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserFragment_ViewBinder implements ViewBinder<UserFragment> {
    @Override
    public Unbinder bind(Finder finder, UserFragment target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, UserFragment target, Object source) {
        return new UserFragmentUnbinder<>(target, finder, source);
    }
}
