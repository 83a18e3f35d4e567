/*
 * Connects ButterKnife's bind entry point to PMListFragment by handing the target, finder and
 * source to a new PMListFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.obnenex.ui.fragment.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PMListFragment_ViewBinder implements ViewBinder<PMListFragment> {
    public PMListFragment_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, PMListFragment target, Object source) {
        return new PMListFragment_ViewBinding<>(target, finder, source);
    }
}
