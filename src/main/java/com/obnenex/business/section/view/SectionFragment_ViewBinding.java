/*
 * Binds SectionFragment's four @BindView fields to views found in the inflated layout, after the
 * base binding has bound its own fields. ButterKnife's findRequiredViewAsType fails when an id is
 * missing or has a different type. unbind nulls the four fields and then the base ones. It clears
 * target first, so a second unbind throws IllegalStateException.
 */
package com.obnenex.business.section.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class SectionFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
    private SectionFragment target;

    @UiThread
    public SectionFragment_ViewBinding(SectionFragment target, View source) {
        super(target, source);
        this.target = target;
        target.mSectionSwitchIv = Utils.findRequiredViewAsType(source, R.id.section_switch_iv, "field 'mSectionSwitchIv'", ImageView.class);
        target.mSectionRecIv = Utils.findRequiredViewAsType(source, R.id.section_recommend_iv, "field 'mSectionRecIv'", ImageView.class);
        target.mSectionRv = Utils.findRequiredViewAsType(source, R.id.section_rv, "field 'mSectionRv'", RecyclerView.class);
        target.mSectionSrl = Utils.findRequiredViewAsType(source, R.id.section_srl, "field 'mSectionSrl'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SectionFragment target = this.target;
        // Guards against a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSectionSwitchIv = null;
        target.mSectionRecIv = null;
        target.mSectionRv = null;
        target.mSectionSrl = null;
        super.unbind();
    }
}
