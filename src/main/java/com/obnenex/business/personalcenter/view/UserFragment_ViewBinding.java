/*
 * Binds UserFragment's fields to the views in its layout and attaches click listeners to thirteen
 * views, each of which forwards to the fragment's onClick. A view that is both a field and
 * clickable is looked up once, cast to the field's type and also kept in a private field here.
 * Click-only views are kept only here. unbind first detaches the target, then nulls the fragment's
 * twenty-five view fields, then removes the thirteen listeners through the private copies, and
 * finally calls the base class. The constructor must run before unbind, and unbind works only
 * once.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;
import com.obnenex.ui.view.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {

    /**
     * The fragment being bound. It is null after unbind, which makes a repeated unbind throw.
     */
    private UserFragment target;

    @UiThread
    public UserFragment_ViewBinding(final UserFragment target, View source) {
        // The base binding sets up the base fragment's own fields first.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of the wrong type. The quoted
        // text is used only in that error.
        target.mUserHeadCiv = Utils.findRequiredViewAsType(source, R.id.user_head_civ, "field 'mUserHeadCiv'", CircleImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
        target.mUserSignHtmlTv = Utils.findRequiredViewAsType(source, R.id.user_sign_html_tv, "field 'mUserSignHtmlTv'", TextView.class);
        View view;
        // One lookup serves both uses. Its description names both the field and onClick, so a
        // missing view reports both.
        view = Utils.findRequiredView(source, R.id.user_thread_count_tv, "field 'mUserThreadCountTv' and method 'onClick'");
        // castView checks the found view against TextView and throws with the field name on a
        // mismatch.
        target.mUserThreadCountTv = Utils.castView(view, R.id.user_thread_count_tv, "field 'mUserThreadCountTv'", TextView.class);
        // The raw View is kept so unbind can clear its listener after the fragment's field is
        // nulled.
        threadCountTv = view;
        // The debounced listener drops a click that comes before ButterKnife re-enables clicks,
        // and that state is shared by every debounced listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.user_follow_count_tv, "field 'mUserFolloCountTv' and method 'onClick'");
        target.mUserFolloCountTv = Utils.castView(view, R.id.user_follow_count_tv, "field 'mUserFolloCountTv'", TextView.class);
        followCountTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.user_fans_count_tv, "field 'mUserFansCountTv' and method 'onClick'");
        target.mUserFansCountTv = Utils.castView(view, R.id.user_fans_count_tv, "field 'mUserFansCountTv'", TextView.class);
        fansCountTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // These views only feed fields, with no listener attached.
        target.mUserCountLl = Utils.findRequiredViewAsType(source, R.id.user_count_ll, "field 'mUserCountLl'", LinearLayout.class);
        target.mUserCounttextLl = Utils.findRequiredViewAsType(source, R.id.user_counttext_ll, "field 'mUserCounttextLl'", LinearLayout.class);
        // The dividers are bound as plain View, so no type cast is needed.
        target.mUserDivide = Utils.findRequiredView(source, R.id.user_divide, "field 'mUserDivide'");
        target.mUserThreadCountTvp = Utils.findRequiredViewAsType(source, R.id.user_thread_count_tvp, "field 'mUserThreadCountTvp'", TextViewPlus.class);
        // The row is bound as a RelativeLayout field and clickable, and it is the same view
        // onClick compares by id.
        view = Utils.findRequiredView(source, R.id.user_thread_rl, "field 'mUserThreadRl' and method 'onClick'");
        target.mUserThreadRl = Utils.castView(view, R.id.user_thread_rl, "field 'mUserThreadRl'", RelativeLayout.class);
        threadRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mUserEssenceCountTvp = Utils.findRequiredViewAsType(source, R.id.user_essence_count_tvp, "field 'mUserEssenceCountTvp'", TextViewPlus.class);
        view = Utils.findRequiredView(source, R.id.user_essence_rl, "field 'mUserEssenceRl' and method 'onClick'");
        target.mUserEssenceRl = Utils.castView(view, R.id.user_essence_rl, "field 'mUserEssenceRl'", RelativeLayout.class);
        essenceRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Only the header background is bound here. initViews resizes it later.
        target.mUserTitlebgRl = Utils.findRequiredViewAsType(source, R.id.user_titlebg_rl, "field 'mUserTitlebgRl'", RelativeLayout.class);
        target.mUserTitleTv = Utils.findRequiredViewAsType(source, R.id.user_title_tv, "field 'mUserTitleTv'", TextView.class);
        // This view is clickable and kept as a field, like the other combined bindings.
        view = Utils.findRequiredView(source, R.id.user_title_rl, "field 'mUserTitleRl' and method 'onClick'");
        target.mUserTitleRl = Utils.castView(view, R.id.user_title_rl, "field 'mUserTitleRl'", RelativeLayout.class);
        titleRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mUserLongjingCountTv = Utils.findRequiredViewAsType(source, R.id.user_longjing_count_tv, "field 'mUserLongjingCountTv'", TextView.class);
        target.mUserLongjingRl = Utils.findRequiredViewAsType(source, R.id.user_longjing_rl, "field 'mUserLongjingRl'", RelativeLayout.class);
        target.mUserDivide2 = Utils.findRequiredView(source, R.id.user_divide2, "field 'mUserDivide2'");
        target.mUserRegisterTimeTv = Utils.findRequiredViewAsType(source, R.id.user_register_time_tv, "field 'mUserRegisterTimeTv'", TextView.class);
        target.mUserRegisterRl = Utils.findRequiredViewAsType(source, R.id.user_register_rl, "field 'mUserRegisterRl'", RelativeLayout.class);
        // The gender icon is bound as an ImageView and is set from the bean's gender code.
        target.userGenderIv = Utils.findRequiredViewAsType(source, R.id.user_gender_iv, "field 'userGenderIv'", ImageView.class);
        // The blacklist label is a TextViewPlus. Its text is both shown and read by onClick to
        // pick the action.
        view = Utils.findRequiredView(source, R.id.user_blacklist_tv, "field 'mUserBlacklistTv' and method 'onClick'");
        target.mUserBlacklistTv = Utils.castView(view, R.id.user_blacklist_tv, "field 'mUserBlacklistTv'", TextViewPlus.class);
        blacklistTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.user_follow_iv, "field 'mUserFollowIv' and method 'onClick'");
        target.mUserFollowIv = Utils.castView(view, R.id.user_follow_iv, "field 'mUserFollowIv'", Button.class);
        followIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The message button is a Button field as well as a click target.
        view = Utils.findRequiredView(source, R.id.user_pm_iv, "field 'mUserPmIv' and method 'onClick'");
        target.mUserPmIv = Utils.castView(view, R.id.user_pm_iv, "field 'mUserPmIv'", Button.class);
        pmIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // From here on the views have no field in the fragment. They are kept only here, so unbind
        // can detach them.
        view = Utils.findRequiredView(source, R.id.user_return_iv, "method 'onClick'");
        returnIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.user_thread_text_tv, "method 'onClick'");
        threadTextTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.user_follow_text_tv, "method 'onClick'");
        followTextTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.user_fans_text_tv, "method 'onClick'");
        fansTextTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserFragment target = this.target;
        // The check runs before anything is released, so a second call changes nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled so the fragment does not keep the released
        // views.
        target.mUserHeadCiv = null;
        target.mUserNameTv = null;
        target.mUserSignHtmlTv = null;
        target.mUserThreadCountTv = null;
        target.mUserFolloCountTv = null;
        target.mUserFansCountTv = null;
        target.mUserCountLl = null;
        target.mUserCounttextLl = null;
        target.mUserDivide = null;
        target.mUserThreadCountTvp = null;
        target.mUserThreadRl = null;
        target.mUserEssenceCountTvp = null;
        target.mUserEssenceRl = null;
        target.mUserTitlebgRl = null;
        target.mUserTitleTv = null;
        target.mUserTitleRl = null;
        target.mUserLongjingCountTv = null;
        target.mUserLongjingRl = null;
        target.mUserDivide2 = null;
        target.mUserRegisterTimeTv = null;
        target.mUserRegisterRl = null;
        target.userGenderIv = null;
        target.mUserBlacklistTv = null;
        target.mUserFollowIv = null;
        target.mUserPmIv = null;

        // Listeners are removed through the private copies, because the matching fragment fields
        // were nulled above.
        threadCountTv.setOnClickListener(null);
        threadCountTv = null;

        followCountTv.setOnClickListener(null);
        followCountTv = null;

        fansCountTv.setOnClickListener(null);
        fansCountTv = null;

        threadRl.setOnClickListener(null);
        threadRl = null;

        essenceRl.setOnClickListener(null);
        essenceRl = null;

        titleRl.setOnClickListener(null);
        titleRl = null;

        blacklistTv.setOnClickListener(null);
        blacklistTv = null;

        followIv.setOnClickListener(null);
        followIv = null;

        pmIv.setOnClickListener(null);
        pmIv = null;

        returnIv.setOnClickListener(null);
        returnIv = null;

        threadTextTv.setOnClickListener(null);
        threadTextTv = null;

        followTextTv.setOnClickListener(null);
        followTextTv = null;

        fansTextTv.setOnClickListener(null);
        fansTextTv = null;

        // The base unbind runs after this class has released everything it set.
        super.unbind();
    }

    /**
     * Private copies of the thirteen clickable views, each set once in the constructor and cleared
     * in unbind.
     */
    private View threadCountTv;
    private View followCountTv;
    private View fansCountTv;
    private View threadRl;
    private View essenceRl;
    private View titleRl;
    private View blacklistTv;
    private View followIv;
    private View pmIv;
    private View returnIv;
    private View threadTextTv;
    private View followTextTv;
    private View fansTextTv;
}
