/*
 * Binds SectionListFragment's list, refresh layout and scroll-to-top icon to views found in the
 * inflated layout, after the base binding runs. ButterKnife's findRequiredViewAsType fails on a
 * missing id or a wrong view type. unbind clears target before nulling the fields and then calls
 * the base unbind. A second call throws IllegalStateException.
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

public class SectionListFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
    private SectionListFragment target;

    @UiThread
    public SectionListFragment_ViewBinding(SectionListFragment target, View source) {
        super(target, source);
        this.target = target;
        target.mSectionListRv = Utils.findRequiredViewAsType(source, R.id.section_list_rv, "field 'mSectionListRv'", RecyclerView.class);
        target.mSectionListSrl = Utils.findRequiredViewAsType(source, R.id.section_list_srl, "field 'mSectionListSrl'", SwipeRefreshLayout.class);
        target.mSectionListupIv = Utils.findRequiredViewAsType(source, R.id.section_listup_iv, "field 'mSectionListupIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        SectionListFragment target = this.target;
        // Guards against a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSectionListRv = null;
        target.mSectionListSrl = null;
        target.mSectionListupIv = null;
        super.unbind();
    }
}
