/*
 * Drives a section management page: it loads one forum's config, follows or unfollows it, and
 * joins or leaves its group. Each request runs through execute with an ApiObserver, whose success
 * branch acts only when the reply is non-null and the view is attached. Follow results update the
 * shared AppConfig.followedForums collection and the view's follow state from the action the
 * server reports.
 */
package com.obnenex.business.section.presenter;

import android.text.TextUtils;

import com.obnenex.AppConfig;
import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.section.contract.SectionManageContract;
import com.obnenex.business.section.contract.SectionManageView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.FollowSectionBean;
import com.obnenex.service.bean.JoinGroupBean;
import com.obnenex.service.bean.SectionInfoBean;
import com.obnenex.utils.AppUtils;

public class SectionManagePresenter extends Presenter<SectionManageView> implements SectionManageContract {
    @Override
    public void loadForumConfig(int fid) {
        long cacheTime = System.currentTimeMillis();
        execute(
                ApiFactory.lkongApi().getSectionInfo("forumconfig_"+fid,cacheTime),
                new ApiObserver<SectionInfoBean>(getView()) {
                    @Override
                    public void onSuccess(SectionInfoBean bean) {
                        if (bean != null && isViewAttached()) {
                            getView().showSectionInfo(bean);
                        }
                    }
                }
        );
    }

    @Override
    public void followSection(String followLabel, final int fid) {
        String doParam = "follow";
        if ("+关注".equals(followLabel)) {
            doParam = "follow";
        } else {
            doParam = "unfollow";
        }
        execute(
                ApiFactory.lkongApi().follow("fid-" + fid, doParam),
                new ApiObserver<FollowSectionBean>(getView()) {

                    @Override
                    public void onSuccess(FollowSectionBean followSectionBean) {
                        if (followSectionBean != null && isViewAttached()) {
                            // The reported action, not the requested one, decides which way the
                            // shared collection and the view's follow state change.
                            if ("follow".equals(followSectionBean.getDos())) {
                                AppConfig.followedForums.add("" + fid);
                                getView().showToast("关注成功");
                                getView().setFollowed(true);
                            } else {
                                AppConfig.followedForums.remove("" + fid);
                                getView().showToast("取消关注");
                                getView().setFollowed(false);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void joinOrExitGroup(final boolean join, int fid) {
        execute(
                ApiFactory.lkongApi().joinGroup(join ? "joingroup_" + fid : "exitgroup_" + fid),
                new ApiObserver<JoinGroupBean>(getView()) {
                    @Override
                    public void onSuccess(JoinGroupBean bean) {
                        if (bean != null && isViewAttached()) {
                            String message = bean.getMessage();
                            // A non-empty error is shown first, else a non-empty message. Only a
                            // reply with neither tells the view the change happened, passing along
                            // the requested join value.
                            if (!TextUtils.isEmpty(bean.getError())) {
                                AppUtils.showToast(bean.getError());
                            } else if (!TextUtils.isEmpty(message)) {
                                AppUtils.showToast(message);
                            } else {
                                getView().onGroupJoinChanged(join);
                            }
                        }
                    }
                }
        );
    }
}
