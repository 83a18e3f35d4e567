/*
 * Loads one page of notices for a NoticeView: loadNotices sends the paging time plus the current
 * millisecond clock through lkongApi, and onNext passes a non-null result on only while the view
 * is attached.
 */
package com.obnenex.business.message;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.contract.NoticeContract;
import com.obnenex.business.contract.NoticeView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.NoticeBean;

public class NoticeListPresenter extends Presenter<NoticeView> implements NoticeContract {

  public void loadNotices(int nextTime) {
    execute(ApiFactory.lkongApi().getNoticeList(nextTime,
        System.currentTimeMillis()), new ApiObserver<NoticeBean>(getView()) {
      @Override
      public void onNext(NoticeBean bean) {
        if (isViewAttached() && bean != null) {
          getView().showNotice(bean);
        }
      }

    });
  }

}
