package com.obnenex.business.loginreg.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewLoginBtn;

  private View viewLoginNoNumberBtn;

  private View viewLoginLl;

  private View viewLoginPasswordStatusIv;

  private View viewLoginDeleteEmailIv;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mLoginPasswordEt = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'mLoginPasswordEt'", EditText.class);
    target.mLoginEmailEt = Utils.findRequiredViewAsType(source, R.id.login_email_et, "field 'mLoginEmailEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_no_number_btn, "field 'mLoginNoNumberBtn' and method 'onClick'");
    target.mLoginNoNumberBtn = Utils.castView(view, R.id.login_no_number_btn, "field 'mLoginNoNumberBtn'", Button.class);
    viewLoginNoNumberBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_ll, "field 'mLoginLl' and method 'onClick'");
    target.mLoginLl = Utils.castView(view, R.id.login_ll, "field 'mLoginLl'", LinearLayout.class);
    viewLoginLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_password_status_iv, "field 'mLoginPasswordStatusIv' and method 'onClick'");
    target.mLoginPasswordStatusIv = Utils.castView(view, R.id.login_password_status_iv, "field 'mLoginPasswordStatusIv'", ImageView.class);
    viewLoginPasswordStatusIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_delete_email_iv, "method 'onClick'");
    viewLoginDeleteEmailIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginPasswordEt = null;
    target.mLoginEmailEt = null;
    target.mLoginBtn = null;
    target.mLoginNoNumberBtn = null;
    target.mLoginLl = null;
    target.mLoginPasswordStatusIv = null;

    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewLoginNoNumberBtn.setOnClickListener(null);
    viewLoginNoNumberBtn = null;
    viewLoginLl.setOnClickListener(null);
    viewLoginLl = null;
    viewLoginPasswordStatusIv.setOnClickListener(null);
    viewLoginPasswordStatusIv = null;
    viewLoginDeleteEmailIv.setOnClickListener(null);
    viewLoginDeleteEmailIv = null;
  }
}
