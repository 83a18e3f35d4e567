/*
 * Loads the full section list and toggles following of one section for the attached view. Both
 * requests go through execute with an ApiObserver, and each result reaches the view only while it
 * is attached. After a follow change, the shared AppConfig.followedForums collection is updated
 * from the action the server reports, not from the one requested.
 */
package com.obnenex.business.section.presenter;

import com.obnenex.AppConfig;
import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.section.contract.SectionListContract;
import com.obnenex.business.section.contract.SectionListView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.FollowSectionBean;
import com.obnenex.service.bean.SectionListBean;
import com.obnenex.utils.AppUtils;

public class SectionListPresenter extends Presenter<SectionListView> implements SectionListContract {
    @Override
    public void loadSectionList() {
        long cacheTime = System.currentTimeMillis();
        execute(
                ApiFactory.lkongApi().getSectionList(cacheTime),
                new ApiObserver<SectionListBean>(getView()) {

                    @Override
                    public void onSuccess(SectionListBean sectionBean) {
                        if (isViewAttached() && sectionBean != null) {
                            getView().showSectionList(sectionBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().onSectionListError();
                        }
                    }
                }
        );
    }

    @Override
    public void toggleFollow(final String followLabel, final int fid) {
        // The label "关注" requests follow; any other label, null included, requests unfollow.
        String doParam = "follow";
        if ("关注".equals(followLabel)) {
            doParam = "follow";
        } else {
            doParam = "unfollow";
        }
        // The section is addressed as "fid-" plus its id; for example, fid 12 gives "fid-12".
        execute(
                ApiFactory.lkongApi().follow("fid-" + fid, doParam),
                new ApiObserver<FollowSectionBean>(getView()) {

                    @Override
                    public void onSuccess(FollowSectionBean followSectionBean) {
                        if (followSectionBean != null && isViewAttached()) {
                            // Branches on the reported action. Ids are stored as strings, so "" +
                            // fid turns 12 into "12", and the view is told to refresh in both
                            // cases.
                            if ("follow".equals(followSectionBean.getDos())) {
                                AppConfig.followedForums.add("" + fid);
                                AppUtils.showToast("关注成功");
                            } else {
                                AppConfig.followedForums.remove("" + fid);
                                AppUtils.showToast("取消关注");
                            }
                            getView().onFollowChanged();
                        }
                    }
                }
        );
    }
}
