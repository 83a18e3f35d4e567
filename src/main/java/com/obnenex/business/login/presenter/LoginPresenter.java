package com.obnenex.business.login.presenter;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.base.Presenter;
import com.obnenex.business.login.contract.LoginPresenterContract;
import com.obnenex.business.login.contract.LoginView;
import com.obnenex.net.ApiObserver;
import com.obnenex.net.HttpCallback;
import com.obnenex.net.ApiFactory;
import com.obnenex.service.bean.LoginBean;
import com.obnenex.service.bean.VipListBean;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.SharedPrefsUtils;
import com.obnenex.business.user.api.UserApi;

import java.util.HashMap;

public class LoginPresenter extends Presenter<LoginView> implements LoginPresenterContract {

    public LoginPresenter() {
    }

    public void login(final String mail, String psw) {
        if (AppUtils.isValidString(mail) && AppUtils.isValidString(psw)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "login");
            map.put("rememberme", "on");
            map.put("email", mail);
            map.put("password", psw);
            execute(ApiFactory.lkongApi().login(map), new ApiObserver<LoginBean>(getView(), "登录中……") {
                @Override
                public void onSuccess(LoginBean loginBean) {
                    if (loginBean != null) {
                        if (AppUtils.isValidString(loginBean.getError())) {
                            getView().showToast(loginBean.getError());
                        } else {
                            getView().showToast("登录成功");
                            //先重置，再根据会员信息更新
                            AppConfig.launchCount = 0;
                            AppConfig.xmlUserPrefix = AppConfig.xmlUserPrefixBase + loginBean.getUid();
                            SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", loginBean.getUid());
                            SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "login_login_email_key", mail);
                            SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", loginBean.getUid(), mail + "LK_EANDP" + psw);
                            UserApi.loadVipList(loginBean.getUid(), new HttpCallback<VipListBean>() {
                                @Override
                                public void onSuccess(VipListBean data) {
                                    if (data.getCode() == 200) {
                                        //1 为会员，2 为非会员
                                        AppConfig.launchCount = (data.getData().isIsVIP() ? 1 :2);
                                    }
                                    getView().onLoginSuccess();
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    getView().onLoginSuccess();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            AppUtils.showToast("邮箱和密码不能为空");
        }
    }


}
