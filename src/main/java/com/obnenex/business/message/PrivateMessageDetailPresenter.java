/*
 * Loads one page of the private-message list for a PmView, passing the paging time and current
 * clock, and forwards a non-null result only while attached.
 */
package com.obnenex.business.message;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.contract.PmContract;
import com.obnenex.business.contract.PmView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.PMBean;

public class PrivateMessageDetailPresenter extends Presenter<PmView> implements PmContract {

  public void loadPmList(int nextTime) {
    execute(ApiFactory.lkongApi().getPmList(nextTime,
        System.currentTimeMillis()), new ApiObserver<PMBean>(getView()) {
      @Override
      public void onNext(PMBean bean) {
        if (isViewAttached() && bean != null) {
          getView().showPm(bean);
        }
      }
    });
  }

}
