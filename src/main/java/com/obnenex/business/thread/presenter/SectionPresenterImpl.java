package com.obnenex.business.thread.presenter;

import com.obnenex.base.Presenter;
import com.obnenex.business.thread.view2.SectionView;
import com.obnenex.net.ApiFactory;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.SectionCanPostBean;
import com.obnenex.service.bean.SectionListBean;
import com.obnenex.utils.AppUtils;

/**
 * Loads the forums a new thread can go to, and asks the server whether posting is allowed in the
 * one picked before handing it back.
 */
public class SectionPresenterImpl extends Presenter<SectionView> {

    public void loadSectionList() {
        execute(ApiFactory.lkongApi().getSectionList(System.currentTimeMillis()),
                new ApiObserver<SectionListBean>(getView()) {
                    @Override
                    public void onNext(SectionListBean bean) {
                        if (bean != null && isViewAttached()) {
                            getView().showSectionList(bean);
                        }
                    }
                });
    }

    public void selectSection(final String name, final int fid) {
        execute(ApiFactory.lkongApi().checkCanPost(fid),
                new ApiObserver<SectionCanPostBean>(getView(), "检查版块中……") {
                    @Override
                    public void onNext(SectionCanPostBean bean) {
                        if (bean == null || !isViewAttached()) return;
                        // A non-empty errormsg means posting is not allowed there: the user stays
                        // on the list.
                        if (AppUtils.isValidString(bean.getErrormsg())) {
                            getView().showToast(bean.getErrormsg());
                        } else {
                            getView().onSectionAllowed(name, fid);
                        }
                    }
                });
    }
}
