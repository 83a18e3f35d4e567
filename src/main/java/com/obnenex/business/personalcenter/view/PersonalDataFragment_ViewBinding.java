/*
 * Binds the personal data screen's layout views to the fragment's fields and sends clicks on seven
 * views to the fragment's single onClick method. The constructor looks up every view by id in the
 * root view, and each lookup fails if the view is missing. unbind undoes this in a fixed order: it
 * detaches the target, nulls the fragment's fields, removes the listeners, then calls the base
 * class. The clickable views are kept in this binding's own fields so that unbind can still reach
 * them after the fragment's fields are cleared.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;
import com.obnenex.ui.view.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalDataFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {

    /**
     * The fragment being bound. It is set in the constructor and nulled by unbind, and that null
     * is how a second unbind call is detected.
     */
    private PersonalDataFragment target;

    @UiThread
    public PersonalDataFragment_ViewBinding(final PersonalDataFragment target, View source) {
        // The base binding fills the fields that the base fragment declares before this class
        // fills its own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is not under source or the view is not of the
        // given type, and the quoted text names the field in that error.
        target.mPdHeadCiv = Utils.findRequiredViewAsType(source, R.id.pd_head_civ, "field 'mPdHeadCiv'", CircleImageView.class);
        target.mPdACCiv = Utils.findRequiredViewAsType(source, R.id.pd_ac_civ, "field 'mPdACCiv'", CircleImageView.class);
        target.mPdGenderTvp = Utils.findRequiredViewAsType(source, R.id.pd_gender_tvp, "field 'mPdGenderTvp'", TextViewPlus.class);
        target.mPdStatusTvp = Utils.findRequiredViewAsType(source, R.id.pd_status_tvp, "field 'mPdStatusTvp'", TextViewPlus.class);
        target.mPdSightmlTvp = Utils.findRequiredViewAsType(source, R.id.pd_sightml_tvp, "field 'mPdSightmlTvp'", TextViewPlus.class);
        target.mPdXiaoweibaTvp = Utils.findRequiredViewAsType(source, R.id.pd_xiaoweiba_tvp, "field 'mPdXiaoweibaTvp'", TextViewPlus.class);
        // One local variable is reused for each clickable view, and each view is also copied into
        // a private field below so unbind can remove its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.pd_change_head_rl, "method 'onClick'");
        changeHeadRl = view;
        // Every listener forwards to the same target.onClick, so the fragment must tell the views
        // apart by id. A debounced listener drops a click that comes before ButterKnife re-enables
        // clicks, and that state is shared by all debounced listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.pd_gender_rl, "method 'onClick'");
        genderRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.pd_status_rl, "method 'onClick'");
        statusRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.pd_sightml_rl, "method 'onClick'");
        sightmlRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.pd_xiaoweiba_rl, "method 'onClick'");
        xiaoweibaRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.setting_logout_tv, "method 'onClick'");
        logoutTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // This row is looked up separately from mPdACCiv above, so both ids must exist in the
        // layout.
        view = Utils.findRequiredView(source, R.id.pd_ac_rl, "method 'onClick'");
        acRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalDataFragment target = this.target;
        // target is nulled on the next line, so calling unbind a second time fails here instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the fragment no longer holds these views after they are
        // released.
        target.mPdHeadCiv = null;
        target.mPdACCiv = null;
        target.mPdGenderTvp = null;
        target.mPdStatusTvp = null;
        target.mPdSightmlTvp = null;
        target.mPdXiaoweibaTvp = null;

        // The listener is cleared before the reference is dropped, because the listener captures
        // target and would otherwise stay attached to the view.
        changeHeadRl.setOnClickListener(null);
        changeHeadRl = null;

        genderRl.setOnClickListener(null);
        genderRl = null;

        statusRl.setOnClickListener(null);
        statusRl = null;

        sightmlRl.setOnClickListener(null);
        sightmlRl = null;

        xiaoweibaRl.setOnClickListener(null);
        xiaoweibaRl = null;

        logoutTv.setOnClickListener(null);
        logoutTv = null;

        acRl.setOnClickListener(null);
        acRl = null;

        // The base unbind runs last, after this class's own fields and listeners are released.
        super.unbind();
    }

    /**
     * Copies of the clickable views, set in the constructor and read only by unbind.
     */
    private View changeHeadRl;
    private View genderRl;
    private View statusRl;
    private View sightmlRl;
    private View xiaoweibaRl;
    private View logoutTv;
    private View acRl;
}
