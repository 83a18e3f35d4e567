/*
 * Loads one page of about-me data for an AboutMeView: loadAboutMe sends the paging time plus the
 * current millisecond clock through lkongApi, and onNext hands a non-null result to the view only
 * while it is still attached.
 */
package com.obnenex.business.message;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.contract.AboutMeView;
import com.obnenex.business.contract.MessageContract;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.AboutMeBean;

public class AboutMePresenter extends Presenter<AboutMeView> implements MessageContract {

  public void loadAboutMe(int nextTime) {
    execute(ApiFactory.lkongApi().getAboutMe(nextTime,
        System.currentTimeMillis()), new ApiObserver<AboutMeBean>(getView()) {
      @Override
      public void onNext(AboutMeBean bean) {
        if (isViewAttached() && bean != null) {
          getView().showAboutMe(bean);
        }
      }
    });
  }

}
