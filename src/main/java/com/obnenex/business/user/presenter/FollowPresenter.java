/*
 * Sends follow and blacklist toggles and user-config requests for one user. Each server answer
 * updates the SettingsView and the shared AppConfig.blackList and followedUsers collections, and
 * the server's echoed answer, not the caller's action, decides which branch runs.
 */
package com.obnenex.business.user.presenter;

import com.obnenex.AppConfig;
import com.obnenex.R;
import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.ProfileContract;
import com.obnenex.business.user.view.SettingsView;
import com.obnenex.net.ApiObserver;
import com.obnenex.net.ApiFactory;
import com.obnenex.service.bean.FollowSectionBean;
import com.obnenex.service.bean.UserConfigBean;
import com.obnenex.utils.DialogUtils;

public class FollowPresenter extends Presenter<SettingsView> implements ProfileContract {
    /**
     * The request key is typePrefix joined to uid. A dos value of "follow" means the relation was
     * added, and any other value means it was removed; type "black" selects the blacklist branch
     * over the follow branch. For example, dos follow with type black adds uid to
     * AppConfig.blackList and relabels the button 解除黑名单.
     */
    public void followUser(String typePrefix, final String uid, String action) {
        execute(ApiFactory.lkongApi().follow(typePrefix + uid, action), new ApiObserver<FollowSectionBean>(getView()) {
            @Override
            public void onSuccess(FollowSectionBean followSectionBean) {
                // A null body changes nothing and shows no toast.
                if (followSectionBean != null) {
                    if ("follow".equals(followSectionBean.getDos())) {
                        if ("black".equals(followSectionBean.getType())) {
                            getView().showBlacklistLabel("解除黑名单", R.color.user_pm_text);
                            AppConfig.blackList.add(uid);
                            getView().showToast("拉黑成功");
                        } else {
                            AppConfig.followedUsers.add(uid);
                            getView().showFollowButton(R.drawable.user_unfollow_bg_selector);
                            getView().showToast("关注成功");
                        }
                    } else {
                        if ("black".equals(followSectionBean.getType())) {
                            getView().showBlacklistLabel("加入黑名单", R.color.white);
                            AppConfig.blackList.remove(uid);
                            getView().showToast("解除成功");
                        } else {
                            getView().showFollowButton(R.drawable.user_follow_bg_selector);
                            AppConfig.followedUsers.remove(uid);
                            getView().showToast("取消关注");
                        }
                    }
                }
            }
        });
    }

    public void loadUserConfig(String uid) {
        // The key is "userconfig_" plus uid, and the current time is sent with it so repeated
        // requests differ.
        execute(ApiFactory.lkongApi().getUserConfig("userconfig_" + uid, System.currentTimeMillis()), new ApiObserver<UserConfigBean>(getView()) {
            @Override
            public void onSuccess(UserConfigBean userConfigBean) {
                if (userConfigBean != null) {
                    getView().showUserConfig(userConfigBean);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Runs the observer's usual error handling first, then dismisses any sweet dialog
                // that is open.
                super.onFailure(e);
                DialogUtils.dismissSweetDialog();
            }
        });
    }
}
