/*
 * Lets ButterKnife bind a ThreadListFragment by creating a ThreadListFragment_ViewBinding for the
 * target and source; the returned Unbinder later releases those views.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThreadListFragment_ViewBinder
        implements ViewBinder<ThreadListFragment> {
    @Override
    public Unbinder bind(Finder finder, ThreadListFragment target, Object source) {
        return new ThreadListFragment_ViewBinding<>(target, finder, source);
    }
}
