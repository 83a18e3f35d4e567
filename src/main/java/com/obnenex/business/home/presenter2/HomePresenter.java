package com.obnenex.business.home.presenter2;

import com.obnenex.base.Presenter;
import com.obnenex.business.notice.view.NoticeBaseContract;
import com.obnenex.business.notice.view.NoticeView;
import com.obnenex.net.ApiObserver;
import com.obnenex.net.ApiFactory;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.service.bean.NoticeDataBean;

import java.util.ArrayList;

public class HomePresenter extends Presenter<NoticeView> implements NoticeBaseContract {

    public HomePresenter() {
    }

    public void loadAdvertise() {
        execute(ApiFactory.forumApi().getAdvertise("1"), new ApiObserver<AdvertiseBean>(getView()) {
            @Override
            public void onSuccess(AdvertiseBean advertiseBean) {
                if (isViewAttached() && advertiseBean != null && 200 == advertiseBean.getCode()) {
                    getView().showAdvertise((ArrayList<AdvertiseBean.DataBean>) advertiseBean.getData());
                }
            }
        });
    }

    public void loadNotice(final int tabPosition) {
        execute(ApiFactory.lkongApi().getUnreadCounts(System.currentTimeMillis()), new ApiObserver<NoticeDataBean>(getView()) {
            @Override
            public void onSuccess(NoticeDataBean noticeDataBean) {
                if (isViewAttached()) {
                    if (noticeDataBean != null) {
                        getView().showNotice(noticeDataBean, tabPosition);
                    }
                }
            }
        });
    }
}
