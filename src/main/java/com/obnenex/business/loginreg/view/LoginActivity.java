package com.obnenex.business.loginreg.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.BaseActivity;
import com.obnenex.business.MainActivity;
import com.obnenex.business.login.contract.LoginView;
import com.obnenex.business.login.presenter.LoginPresenter;
import com.obnenex.event.AccountEvent;
import com.obnenex.ui.AngentWebViewActivity;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<LoginPresenter>
		implements LoginView, ViewTreeObserver.OnGlobalLayoutListener {
	@BindView(R.id.login_password_et)
	EditText mLoginPasswordEt;
	@BindView(R.id.login_email_et)
	EditText mLoginEmailEt;
	@BindView(R.id.login_btn)
	Button mLoginBtn;
	@BindView(R.id.login_no_number_btn)
	Button mLoginNoNumberBtn;
	@BindView(R.id.login_ll)
	LinearLayout mLoginLl;
	@BindView(R.id.login_password_status_iv)
	ImageView mLoginPasswordStatusIv;

	private int keyboardScrollOffset;
	private long lastBackPressTime = 0;

	private LoginPresenter loginPresenter;
	private boolean fromOtherPage;

	@Override
	protected List<LoginPresenter> createPresenters() {
		List<LoginPresenter> presenters = new ArrayList<>();
		loginPresenter = new LoginPresenter();
		presenters.add(loginPresenter);
		return presenters;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.login_activity;
	}

	@Override
	public void onLoginSuccess() {

		if (fromOtherPage) EventBus.getDefault().post(new AccountEvent(true));
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@OnClick({R.id.login_delete_email_iv, R.id.login_btn, R.id.login_no_number_btn, R.id.login_ll,
			R.id.login_password_status_iv})
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.login_delete_email_iv:
				mLoginEmailEt.getEditableText().delete(0, mLoginEmailEt.length());
				break;
			case R.id.login_btn:
				loginPresenter.login(mLoginEmailEt.getText().toString(), mLoginPasswordEt.getText().toString());
				break;
			case R.id.login_no_number_btn:
				CountEvent countEvent = new CountEvent("to_regs");
				JAnalyticsInterface.onEvent(MainApp.getInstance(), countEvent);
				startActivity(new Intent(this, AngentWebViewActivity.class).putExtra(
						"WEBVIEW_URL", "http://lkong.cn/discover"));
				break;
			case R.id.login_password_status_iv:
				togglePasswordVisibility();
				break;
		}
	}

	private boolean passwordVisible = false;

	private void togglePasswordVisibility() {
		passwordVisible = !passwordVisible;
		if(passwordVisible) {
			mLoginPasswordStatusIv.setImageResource(R.mipmap.password_see);
			mLoginPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mLoginPasswordEt.setSelection(mLoginPasswordEt.length());
		}
		else {
			mLoginPasswordStatusIv.setImageResource(R.mipmap.password_nosee);
			mLoginPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mLoginPasswordEt.setSelection(mLoginPasswordEt.length());
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoginLl.getViewTreeObserver().addOnGlobalLayoutListener(this);
		fromOtherPage = getIntent().getBooleanExtra("arg1", false);

		if (fromOtherPage) return;

		if (AppUtils.isValidString(SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base",
				"obnenex_uid", ""))) {
			onLoginSuccess();
		} else {
			//获取上次登录的用户名
			String email = SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base",
					"login_login_email_key", "");
			if (!TextUtils.isEmpty(email)) {
				mLoginEmailEt.setText(email);
				mLoginEmailEt.setSelection(mLoginEmailEt.length());
			}
		}
	}

	@Override
	protected void onDestroy() {
		if(mLoginLl.getViewTreeObserver().isAlive()) {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				mLoginLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			else {
				mLoginLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
		super.onDestroy();
	}

	/**
	 * 键盘弹出时上移登录布局，使登录按钮保持可见；键盘收起时复位
	 */
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		if(mLoginLl != null) {
			mLoginLl.getWindowVisibleDisplayFrame(r);
			int screenHeight = mLoginLl.getRootView().getHeight();
			int keyboardHeight = screenHeight - r.bottom;

			if (keyboardHeight > AppUtils.dpToPx(33.0F) && keyboardScrollOffset == 0) {
				int[] location = new int[2];
				mLoginBtn.getLocationInWindow(location);
				keyboardScrollOffset = location[1] + mLoginBtn.getHeight() - r.bottom;
				mLoginLl.scrollTo(0, keyboardScrollOffset <= 0 ? 0 : keyboardScrollOffset);
			}
			else if (keyboardHeight < AppUtils.dpToPx(33.0F) && keyboardScrollOffset != 0) {
				keyboardScrollOffset = 0;
				mLoginLl.scrollTo(0, 0);
			}
		}
	}

	@Override
	public void onBackPressedSupport() {
		if (fromOtherPage) {
			finish();
		} else {
			if (System.currentTimeMillis() - lastBackPressTime < 2000) {
				finish();
				System.exit(0);
			} else {
				lastBackPressTime = System.currentTimeMillis();
				AppUtils.showToast(getString(R.string.press_again_exit));
			}
		}
	}
}
