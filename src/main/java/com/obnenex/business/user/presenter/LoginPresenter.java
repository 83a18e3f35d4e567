/*
 * Switches accounts and lists saved accounts. login posts form fields; on a reply without an error
 * it stores the new uid, email and credentials in preferences and sets the per-user prefix. It
 * then looks up VIP status to set AppConfig.launchCount, and only after that lookup tells the view
 * the login is done. loadAccountList reads a JSON list of ACBean from preferences.
 */
package com.obnenex.business.user.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.AccountListView;
import com.obnenex.business.user.view.LoginContract;
import com.obnenex.business.user.api.UserApi;
import com.obnenex.net.ApiObserver;
import com.obnenex.net.HttpCallback;
import com.obnenex.service.bean.ACBean;
import com.obnenex.service.bean.LoginBean;
import com.obnenex.service.bean.VipListBean;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.SharedPrefsUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginPresenter extends Presenter<AccountListView> implements LoginContract {

  /**
   * 登录
   */
  public void login(final String email, String password) {
    // Form fields go in a map: action login, rememberme on, plus the given email and password.
    HashMap<String, String> map = new HashMap<>();
    map.put("action", "login");
    map.put("rememberme", "on");
    map.put("email", email);
    map.put("password", password);

    execute(ApiFactory.lkongApi().login(map),
        new ApiObserver<LoginBean>(getView(), "切换账号中……") {
          @Override
          public void onNext(LoginBean bean) {
            // A null bean is ignored, so in that case the view gets neither a toast nor
            // onLoginFinished.
            if (bean != null) {
              if (AppUtils.isValidString(bean.getError())) {
                getView().showToast(bean.getError());
              } else {
                getView().showToast("切换账号成功");

                // The per-user prefix is the base plus the uid, so uid 123 appends 123 to
                // xmlUserPrefixBase.
                AppConfig.xmlUserPrefix =
                    AppConfig.xmlUserPrefixBase + bean.getUid();
                // launchCount is reset to 0 first, so it stays 0 if the VIP lookup fails or
                // returns a code other than 200.
                AppConfig.launchCount = 0;

                SharedPrefsUtils
                    .putString(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid",
                        bean.getUid());
                SharedPrefsUtils
                    .putString(MainApp.getInstance(), "obnenex_xml_base",
                        "login_login_email_key", email);
                // Credentials are stored under the uid itself as key, as email and password joined
                // by the fixed LK_EANDP separator.
                SharedPrefsUtils
                    .putString(MainApp.getInstance(), "obnenex_xml_base", bean.getUid(),
                        email + "LK_EANDP" + password);

                UserApi.loadVipList(bean.getUid(), new HttpCallback<VipListBean>() {
                  @Override
                  public void onSuccess(VipListBean vipListBean) {
                    // With code 200, a VIP gets launchCount 1 and a non-VIP gets 2.
                    if (vipListBean.getCode() == 200) {
                      AppConfig.launchCount = vipListBean.getData().isIsVIP() ? 1 : 2;
                    }
                    // onLoginFinished is called on both the success and error paths, so the view
                    // finishes whatever the VIP lookup returns.
                    getView().onLoginFinished();
                  }

                  @Override
                  public void onError(Throwable throwable) {
                    getView().onLoginFinished();
                  }
                });
              }
            }
          }
        });
  }

  public void loadAccountList() {
    if (!isViewAttached()) {
      return;
    }
    String accountList = SharedPrefsUtils
        .getString2(MainApp.getInstance(), "obnenex_xml_base",
            "ac_list_key", "");
    if (AppUtils.isValidString(accountList)) {
      // The TypeToken keeps the generic List<ACBean> type, so Gson builds ACBean objects rather
      // than plain maps.
      Type type = new TypeToken<List<ACBean>>() {
      }.getType();
      ArrayList<ACBean> list = new Gson().fromJson(accountList, type);
      getView().showAccounts(list);
    } else {
      getView().showEmpty();
    }
  }
}
