/*
 * Requests the advertise list with argument "2" through the presenter's execute helper and
 * forwards the outcome to the attached AdvertiseView.
 */
package com.obnenex.business.advertise.presenter;

import com.obnenex.base.Presenter;
import com.obnenex.business.advertise.view.AdvertiseBaseContract;
import com.obnenex.business.advertise.view.AdvertiseView;
import com.obnenex.net.ApiFactory;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.AdvertiseBean;

import java.util.ArrayList;

public class AdvertisePresenter extends Presenter<AdvertiseView> implements AdvertiseBaseContract{

    public void loadAdvertise() {
        execute(ApiFactory.forumApi().getAdvertise("2"), new ApiObserver<AdvertiseBean>(getView()) {
            @Override
            public void onSuccess(AdvertiseBean data) {
                // A null body or any code other than 200 is dropped silently, so neither
                // showAdvertise nor onAdvertiseError is called.
                if (data != null && 200 == data.getCode()) {
                    AdvertisePresenter.this.getView().showAdvertise((ArrayList<AdvertiseBean.DataBean>) data
                        .getData());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The base handling in ApiObserver runs first, then the view is told the load
                // failed.
                super.onFailure(throwable);
                AdvertisePresenter.this.getView().onAdvertiseError();
            }
        });
    }
}
