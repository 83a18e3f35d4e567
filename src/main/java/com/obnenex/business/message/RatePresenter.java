/*
 * Loads one page of rate entries for a RateView, sending the paging time and current clock, and
 * forwards a non-null result while the view is attached.
 */
package com.obnenex.business.message;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.contract.RateContract;
import com.obnenex.business.contract.RateView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.RateBean;

public class RatePresenter extends Presenter<RateView> implements RateContract {

  public void loadRates(int nextTime) {
    execute(ApiFactory.lkongApi().getRates(nextTime,
        System.currentTimeMillis()), new ApiObserver<RateBean>(getView()) {
      @Override
      public void onNext(RateBean bean) {
        if (isViewAttached() && bean != null) {
          getView().showRate(bean);
        }
      }
    });
  }
}
