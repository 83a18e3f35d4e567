/*
 * Loads the recommended sections and hands them to the attached view. The current time goes with
 * the request as a cache value, so each call carries a new value. Replies reach the view only
 * while it is still attached: success with a non-null bean shows the sections, and any error first
 * runs the base observer's handling and then reports the failure to the view.
 */
package com.obnenex.business.section.presenter;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.section.contract.RecommendedSectionContract;
import com.obnenex.business.section.contract.RecommendedSectionView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.SectionRecommendBean;

public class RecommendedSectionPresenter extends Presenter<RecommendedSectionView> implements RecommendedSectionContract {
    @Override
    public void loadRecommendedSections() {
        long cacheTime = System.currentTimeMillis();
        execute(
                ApiFactory.lkongApi().getRecommendedSections(cacheTime),
                new ApiObserver<SectionRecommendBean>(getView()) {
                    @Override
                    public void onSuccess(SectionRecommendBean sectionsBean) {
                        if (isViewAttached() && sectionsBean != null) {
                            getView().showRecommendedSections(sectionsBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().onRecommendedSectionsError();
                        }
                    }
                }
        );
    }
}
