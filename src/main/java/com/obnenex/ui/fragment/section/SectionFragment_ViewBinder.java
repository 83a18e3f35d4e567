/*
 * Connects ButterKnife's bind entry point to SectionFragment by handing the target, finder and
 * source to a new SectionFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.obnenex.ui.fragment.section;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SectionFragment_ViewBinder implements ViewBinder<SectionFragment> {
    public SectionFragment_ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, SectionFragment target, Object source) {
        return new SectionFragment_ViewBinding<>(target, finder, source);
    }
}
