/*
 * Fetches the user config for a UserConfigView, sending the fixed path userconfig and the current
 * clock. A non-null result is shown while the view is attached.
 */
package com.obnenex.business.user.presenter;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.UserConfigContract;
import com.obnenex.business.user.view.UserConfigView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.UserConfigBean;

public class UserConfigPresenter extends Presenter<UserConfigView> implements
    UserConfigContract {

  public void loadUserConfig() {
    execute(ApiFactory.lkongApi().getUserConfig("userconfig",
        System.currentTimeMillis()), new ApiObserver<UserConfigBean>(getView()) {
      @Override
      public void onNext(UserConfigBean bean) {
        if (bean != null && isViewAttached()) {
          getView().showUserConfig(bean);
        }
      }

      @Override
      public void onError(Throwable e) {
        // The base error handling runs first, then the view switches to its error state if it is
        // still attached.
        super.onError(e);
        if (isViewAttached()) {
          getView().showError();
        }
      }
    });
  }

}
