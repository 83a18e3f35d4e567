/*
 * Loads the home list, advertise entries and hot/digest lists for a HomeView, each through execute
 * with an ApiObserver built around the current view. The list and hot/digest callbacks check
 * isViewAttached before touching the view, so results that arrive after detachment are discarded.
 */
package com.obnenex.business.home.presenter;

import com.obnenex.base.Presenter;
import com.obnenex.business.home.view2.HomeBaseContract;
import com.obnenex.business.home.view2.HomeView;
import com.obnenex.net.ApiObserver;
import com.obnenex.net.ApiFactory;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.service.bean.HomeListBean;
import com.obnenex.service.bean.HotAndDigestListBean;

import java.util.ArrayList;

public class HomePresenter extends Presenter<HomeView> implements HomeBaseContract {

    public void loadHomeList(String path, long nextTime) {
        // The current time in milliseconds is sent as a third argument, so two calls with the same
        // path and nextTime still differ in that argument.
        execute(ApiFactory.lkongApi().getHomeList(path, nextTime, System.currentTimeMillis()), new ApiObserver<HomeListBean>(getView()) {
            @Override
            public void onSuccess(HomeListBean data) {
                // A null body is ignored without calling onHomeListError, so the view sees neither
                // a result nor an error.
                if (!HomePresenter.this.isViewAttached() || data == null) {
                    return;
                }
                HomePresenter.this.getView().showHomeList(data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                if (!HomePresenter.this.isViewAttached()) {
                    return;
                }
                HomePresenter.this.getView().onHomeListError();
            }
        });
    }

    // 加载广告数据
    public void loadAdvertise() {
        // Uses argument "3", where AdvertisePresenter uses "2". With no onFailure override here, a
        // failure gets only ApiObserver's default handling, and non-200 codes are dropped.
        execute(ApiFactory.forumApi().getAdvertise("3"), new ApiObserver<AdvertiseBean>(getView()) {
            @Override
            public void onSuccess(AdvertiseBean data) {
                if (data != null && 200 == data.getCode()) {
                    HomePresenter.this.getView().showAdvertise((ArrayList<AdvertiseBean.DataBean>) data.getData());
                }
            }
        });
    }

    // 加载热门和精品帖子
    public void loadHotAndDigest(String action) {
        execute(ApiFactory.lkongApi().getHotAndDigestList(action, System.currentTimeMillis()), new ApiObserver<HotAndDigestListBean>(getView()) {
            @Override
            public void onSuccess(HotAndDigestListBean hotAndDigestListBean) {
                if (!HomePresenter.this.isViewAttached() || hotAndDigestListBean == null) {
                    return;
                }
                // action is captured from the method argument and passed back
                // unchanged with the result.
                HomePresenter.this.getView().showHotAndDigest(hotAndDigestListBean, action);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                if (!HomePresenter.this.isViewAttached()) {
                    return;
                }
                HomePresenter.this.getView().onHotAndDigestError();
            }
        });
    }
}
