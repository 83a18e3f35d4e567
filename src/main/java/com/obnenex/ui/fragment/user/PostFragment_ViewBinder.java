/*
 * Lets ButterKnife bind a PostFragment by returning a new PostFragment_ViewBinding as its
 * Unbinder.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PostFragment_ViewBinder implements ViewBinder<PostFragment> {
    @Override
    public Unbinder bind(Finder finder, PostFragment target, Object source) {
        return new PostFragment_ViewBinding<>(target, finder, source);
    }
}
