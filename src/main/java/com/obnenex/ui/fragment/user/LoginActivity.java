/*
 * Shows the login form, or skips it when a saved preference flag says the user has already logged
 * in. A button click runs attemptLogin, which checks the fields, opens a progress dialog and sends
 * the credentials through ApiService. onNext parks the response in loginBean, and onCompleted acts
 * on it: it either shows the server's error text or saves the flag and moves to MainActivity.
 * Every request joins one CompositeSubscription that onDestroy unsubscribes. A layout listener
 * scrolls the form so the button stays above the soft keyboard.
 */
package com.obnenex.ui.fragment.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.BaseActivity;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.LoginBean;
import com.obnenex.ui.MainActivity;
import com.obnenex.utils.CommonUtils;
import com.obnenex.utils.PrefsUtils;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_ll)
    LinearLayout mLoginLl;
    @BindView(R.id.login_email_et)
    EditText mLoginEmailEt;
    @BindView(R.id.login_password_et)
    EditText mLoginPasswordEt;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Set only by the observer's onNext; onCompleted does nothing while it is still null.
     */
    private LoginBean loginBean;
    private Unbinder unbinder;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Replaced by a new dialog on every attempt; both observer callbacks dismiss whichever one is
     * current.
     */
    private SweetAlertDialog progressDialog;

    /**
     * onDestroy unsubscribes the whole composite, so every request registered here is covered when
     * the activity goes away.
     */
    public void addSubscription(Subscription subscription) {
        this.subscriptions.add(subscription);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        unbinder = ButterKnife.bind(this);
        keepInputVisible(mLoginLl, mLoginBtn);

        // Same file and key that onCompleted sets to true after a successful login; the false
        // default keeps the form on first launch.
        boolean login = PrefsUtils.getBoolean(MainApp.getContext(), "obnenex_xml_name",
            "obnenex_login_key", false);
        if (login) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the login screen, so backing out of MainActivity does not return
            // here.
            finish();
        } else {
            mLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attemptLogin();
                }
            });
        }
    }

    /**
     * 尝试登陆
     */
    private void attemptLogin() {
        String email = mLoginEmailEt.getText().toString();
        String password = mLoginPasswordEt.getText().toString();

        // Both fields must pass isNotEmpty; otherwise only a toast appears and no dialog or
        // request is made.
        if (CommonUtils.isNotEmpty(email) && CommonUtils.isNotEmpty(password)) {
            showLoadingDialog();
            requestLogin(email, password);

        } else {
            CommonUtils.showToast("邮箱和密码不能为空");
        }
    }

    private void showLoadingDialog() {
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
        progressDialog.setTitleText("登录中...");
        // Not cancelable, so the user cannot close it while the request runs; only onCompleted or
        // onError dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void requestLogin(String email, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "login");
        params.put("rememberme", "on");
        params.put("email", email);
        params.put("password", password);
        addSubscription(ApiService.getInstance()
            .login(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {
                @Override
                public void onNext(Object o) {
                    setLoginBean((LoginBean) o);
                }

                @Override
                public void onCompleted() {
                    if (null != loginBean) {
                        if (null != progressDialog){
                            progressDialog.dismiss();
                        }

                        // A non-empty error string from the server means failure: the message is
                        // shown and the screen stays, with the button still wired for another try.
                        if (CommonUtils.isNotEmpty(loginBean.getError())) {
                            CommonUtils.showToast(loginBean.getError());
                        } else {
                            CommonUtils.showToast("登录成功");
                            // Persisting the flag is what makes the next onCreate jump straight to
                            // MainActivity.
                            PrefsUtils.putBoolean(MainApp.getContext(), "obnenex_xml_name",
                                "obnenex_login_key", true);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Shows the exception text and then a generic failure toast, and drops the
                    // dialog so the form can be used again.
                    CommonUtils.showToast(e.toString());
                    CommonUtils.showToast("登录失败");
                    if (null != progressDialog){
                        progressDialog.dismiss();
                    }
                }

                public void setLoginBean(LoginBean loginBean) {
                    LoginActivity.this.loginBean = loginBean;
                }
            }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    // 两次返回间隔小于2秒则退出
    @Override
    public void handleBackPressed() {
        // Example: with lastBackPressTime at 10000, a press at 11500 gives 1500 < 2000 and
        // finishes; a press at 13000 gives 3000, so the time is stored and the hint shown instead.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            CommonUtils.showToast(getString(R.string.press_again_exit));
        }
    }

    // 解决软键盘弹起遮住Edittext的bug
    private void keepInputVisible(final View root, final View input) {
        // Runs on every global layout pass, so the scroll follows the keyboard. Example: root view
        // height 1920 and r.bottom 1100 give 820 hidden pixels; a button at y 1000 and 120 tall
        // gives scrollHeight 1120 - 1100 = 20, so the form moves up 20.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(r);
                //获取root在窗体的不可视区域高度(被遮挡的高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - r.bottom;
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    //获取input在窗体的坐标
                    input.getLocationInWindow(location);
                    //计算root滚动高度，使input在可见区域
                    int scrollHeight = (location[1] + input.getHeight()) - r.bottom;
                    // Negative values are clamped to 0, so an input already above the visible
                    // bottom is left unscrolled.
                    root.scrollTo(0, scrollHeight <= 0 ? 0 : scrollHeight);

                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);

                }
            }
        });
    }
}
