/*
 * Manages the blacklist kept in the shared AppConfig.blackList. getBlackList picks the empty or
 * content state from that list, and removeFromBlackList sends an unfollow request, then edits the
 * same shared list and refreshes or empties the view.
 */
package com.obnenex.business.user.presenter;

import com.obnenex.AppConfig;
import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.BlacklistContract;
import com.obnenex.business.user.view.BlacklistView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.FollowSectionBean;

import java.util.ArrayList;

public class BlacklistPresenter extends Presenter<BlacklistView> implements BlacklistContract {

  public ArrayList<String> getBlackList() {
    ArrayList<String> uids = AppConfig.blackList;
    // A null or empty list shows the empty state and returns null; otherwise the shared list
    // object itself is returned.
    if (uids != null && uids.size() > 0) {
      getView().showContent();
      return AppConfig.blackList;
    } else {
      getView().showEmpty();
    }
    return null;
  }

  public void removeFromBlackList(final String uid) {
    // The unfollow target is black- plus the uid, so uid 7 becomes black-7.
    execute(ApiFactory.lkongApi().follow("black-" + uid, "unfollow"),
        new ApiObserver<FollowSectionBean>(getView()) {
          @Override
          public void onNext(FollowSectionBean bean) {
            handleUnfollowResult(bean, uid);
          }
        });
  }

  private void handleUnfollowResult(FollowSectionBean bean, String uid) {
    // Only a reply whose dos equals unfollow counts as success; a null bean or any other dos shows
    // the failure toast.
    if (bean == null || !"unfollow".equals(bean.getDos())) {
      getView().showToast("解除失败");
    } else {
      AppConfig.blackList.remove(uid);
      getView().showToast("解除成功");
      // Removing the last entry switches the view to its empty state instead of refreshing an
      // empty list.
      if (AppConfig.blackList.size() == 0) {
        getView().showEmpty();
      } else {
        getView().refreshList();
      }
    }
  }
}
