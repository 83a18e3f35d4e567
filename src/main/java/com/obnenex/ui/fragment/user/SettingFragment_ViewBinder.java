/*
 * Lets ButterKnife bind a SettingFragment by creating a SettingFragment_ViewBinding for the target
 * and source; the returned Unbinder later releases those views.
 */
package com.obnenex.ui.fragment.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingFragment_ViewBinder
        implements ViewBinder<SettingFragment> {
    @Override
    public Unbinder bind(Finder finder, SettingFragment target, Object source) {
        return new SettingFragment_ViewBinding<>(target, finder, source);
    }
}
