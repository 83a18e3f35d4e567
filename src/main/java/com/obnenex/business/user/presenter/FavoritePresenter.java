/*
 * Loads one page of the user's favorite threads for a ThreadView, using the path my/favorite with
 * a string paging time and the current clock.
 */
package com.obnenex.business.user.presenter;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.FavoriteContract;
import com.obnenex.business.user.view.ThreadView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.UserThreadBean;

public class FavoritePresenter extends Presenter<ThreadView> implements FavoriteContract {

  public void loadFavorites(String nextTime) {
    execute(ApiFactory.lkongApi().getMyThreads("my/favorite", nextTime,
        System.currentTimeMillis()), new ApiObserver<UserThreadBean>(getView()) {
      @Override
      public void onNext(UserThreadBean bean) {
        if (bean != null && isViewAttached()) {
          getView().showThread(bean);
        }
      }
    });
  }

}
