/*
 * Binds the VIP fragment's avatar image, two text views, amount text, pay button and plan recycler
 * view from the inflated layout into its fields. On unbind it nulls each of them and then runs the
 * base binding's unbind.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public class MemberFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private MemberFragment target;

  @UiThread
  public MemberFragment_ViewBinding(MemberFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or its view is not of the
    // given class, and the field name in the string is used in that error message.
    target.memberHeadCiv = Utils.findRequiredViewAsType(source, R.id.member_head_civ, "field 'memberHeadCiv'", CircleImageView.class);
    target.memberStateTv = Utils.findRequiredViewAsType(source, R.id.member_state_tv, "field 'memberStateTv'", TextView.class);
    target.memberTitle = Utils.findRequiredViewAsType(source, R.id.member_title, "field 'memberTitle'", TextView.class);
    target.memberMoneyTv = Utils.findRequiredViewAsType(source, R.id.member_money_tv, "field 'memberMoneyTv'", TextView.class);
    target.memberPayBtn = Utils.findRequiredViewAsType(source, R.id.member_pay_btn, "field 'memberPayBtn'", Button.class);
    target.mMemberRv = Utils.findRequiredViewAsType(source, R.id.member_rv, "field 'mMemberRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberFragment target = this.target;
    // target is nulled before the fields, so a repeat call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the fragment keeps no references to the destroyed view hierarchy.
    target.memberHeadCiv = null;
    target.memberStateTv = null;
    target.memberTitle = null;
    target.memberMoneyTv = null;
    target.memberPayBtn = null;
    target.mMemberRv = null;

    super.unbind();
  }
}
