/*
 * Loads one page of a section's thread list from sars and the nextTime cursor, sending the current
 * time as a cache value. A non-null reply is shown only while the view is attached. Errors get
 * only the base ApiObserver's handling, with no callback to the view.
 */
package com.obnenex.business.section.presenter;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.section.contract.SectionInfoContract;
import com.obnenex.business.section.contract.SectionInfoListView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.SectionInfoListBean;

public class SectionInfoPresenter extends Presenter<SectionInfoListView> implements SectionInfoContract {
    @Override
    public void loadSectionInfo(String sars, int nextTime) {
        long cacheTime = System.currentTimeMillis();
        execute(
                ApiFactory.lkongApi().getSectionInfoList(sars, nextTime, cacheTime),
                new ApiObserver<SectionInfoListBean>(getView()) {
                    @Override
                    public void onSuccess(SectionInfoListBean infoBean) {
                        if (infoBean != null && isViewAttached()) {
                            getView().showSectionInfoList(infoBean);
                        }
                    }
                }
        );
    }
}
