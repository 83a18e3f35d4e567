/*
 * Loads a user's fans list and toggles follow state for a single fan. followUser records the
 * outcome in the shared AppConfig.followedUsers set of uid strings, then asks the view to update
 * just the affected row by its position.
 */
package com.obnenex.business.user.presenter;

import com.obnenex.AppConfig;
import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.FansContract;
import com.obnenex.business.user.view.FansView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.FansListBean;
import com.obnenex.service.bean.FollowSectionBean;

public class FansPresenter extends Presenter<FansView> implements FansContract {

  public void loadFans(String sars, int nextTime) {
    execute(ApiFactory.lkongApi().getFansList(sars, nextTime,
        System.currentTimeMillis()),
        new ApiObserver<FansListBean>(getView()) {
          @Override
          public void onNext(FansListBean bean) {
            if (bean != null && isViewAttached()) {
              getView().showFans(bean);
            }
          }
        });
  }

  public void followUser(String action, final int uid, final int position) {
    // The target is uid- plus the uid, so 15 becomes uid-15; action is sent exactly as the caller
    // gives it.
    execute(ApiFactory.lkongApi().follow("uid-" + uid, action),
        new ApiObserver<FollowSectionBean>(getView()) {
          @Override
          public void onNext(FollowSectionBean bean) {
            if (bean != null && isViewAttached()) {
              // Any dos other than follow, including null, is treated as an unfollow, and the uid
              // is removed as a string, for example "15".
              if ("follow".equals(bean.getDos())) {
                AppConfig.followedUsers.add(uid + "");
                getView().showToast("关注成功");
              } else {
                AppConfig.followedUsers.remove(uid + "");
                getView().showToast("取消关注");
              }
              // position is the caller's list index, so only that row is redrawn.
              getView().updateFollowState(position);
            }
          }
        });
  }
}
