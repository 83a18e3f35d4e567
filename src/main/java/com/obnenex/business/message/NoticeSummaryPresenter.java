/*
 * Fetches unread counters for an UnreadCountView, sending only the current millisecond clock, and
 * splits the returned bean into four separate values before handing them to the view.
 */
package com.obnenex.business.message;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.contract.AboutMeContract;
import com.obnenex.business.contract.UnreadCountView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.NoticeDataBean;

public class NoticeSummaryPresenter extends Presenter<UnreadCountView> implements AboutMeContract {

  public void loadNoticeSummary() {
    execute(ApiFactory.lkongApi().getUnreadCounts(
        System.currentTimeMillis()), new ApiObserver<NoticeDataBean>(getView()) {
      @Override
      public void onNext(NoticeDataBean bean) {
        if (isViewAttached() && bean != null) {
          // Arguments go in the order atme, rate, notice, pm, so the view's parameters must keep
          // that same order.
          getView().showUnreadCounts(bean.getAtme(), bean.getRate(), bean.getNotice(),
              bean.getPm());
        }
      }
    });
  }

}
