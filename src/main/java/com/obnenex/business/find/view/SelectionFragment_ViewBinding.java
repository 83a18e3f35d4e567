/*
 * ButterKnife binding that fills SelectionFragment's four view fields from the inflated root and
 * wires debounced clicks on four views to its onClick. The error layout and the finish icon serve
 * as both fields and click sources, so each is looked up once and then cast. The more text and the
 * return icon are held only here, for their listeners. unbind nulls the fragment's fields,
 * detaches every listener and may run only once.
 */
package com.obnenex.business.find.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class SelectionFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {

    private SelectionFragment target;
    /**
     * These hold only the clickable views, so unbind can remove their listeners.
     */
    private View moreTv;
    private View finishIv;
    private View errorRl;
    private View returnIv;

    @UiThread
    public SelectionFragment_ViewBinding(final SelectionFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType does the required lookup and the cast in one step; it is used for
        // the two views that take no clicks.
        target.mSelectionFl = Utils.findRequiredViewAsType(source, R.id.selection_fl, "field 'mSelectionFl'", FrameLayout.class);
        // The view is looked up untyped first so the same View can carry the listener. It is then
        // cast for the typed field, and castView throws, naming the field, if the view is not a
        // RelativeLayout.
        errorRl = Utils.findRequiredView(source, R.id.selection_error_rl, "field 'mSelectionErrorRl' and method 'onClick'");
        target.mSelectionErrorRl = Utils.castView(errorRl, R.id.selection_error_rl, "field 'mSelectionErrorRl'", RelativeLayout.class);
        errorRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        finishIv = Utils.findRequiredView(source, R.id.selection_finish_iv, "field 'mSelectionFinishIv' and method 'onClick'");
        target.mSelectionFinishIv = Utils.castView(finishIv, R.id.selection_finish_iv, "field 'mSelectionFinishIv'", ImageView.class);
        finishIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSelectionTitleTv = Utils.findRequiredViewAsType(source, R.id.selection_title_tv, "field 'mSelectionTitleTv'", TextView.class);
        moreTv = Utils.findRequiredView(source, R.id.selection_more_tv, "method 'onClick'");
        moreTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        returnIv = Utils.findRequiredView(source, R.id.selection_return_iv, "method 'onClick'");
        returnIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the fragment's fields be cleared after this.target is nulled.
        SelectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After this the fragment holds no views and must not touch these fields until it is bound
        // again.
        target.mSelectionFl = null;
        target.mSelectionErrorRl = null;
        target.mSelectionFinishIv = null;
        target.mSelectionTitleTv = null;
        errorRl.setOnClickListener(null);
        errorRl = null;
        finishIv.setOnClickListener(null);
        finishIv = null;
        moreTv.setOnClickListener(null);
        moreTv = null;
        returnIv.setOnClickListener(null);
        returnIv = null;
        super.unbind();
    }
}
