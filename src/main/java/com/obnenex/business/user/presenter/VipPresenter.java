/*
 * Handles VIP data and post rating. loadVipInfo and payVip go through appApi and act only on code
 * 200: the first shows the VIP list and the second shows the new expiry. rateUser goes through
 * lkongApi to score a post and shows either the server's error text or the returned rate log.
 */
package com.obnenex.business.user.presenter;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.VipContract;
import com.obnenex.business.user.view.VipView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.ScoreReturnBean;
import com.obnenex.service.bean.VipBean;
import com.obnenex.service.bean.VipListBean;
import com.obnenex.utils.AppUtils;

public class VipPresenter extends Presenter<VipView> implements VipContract {

  public void loadVipInfo(String appId) {
    execute(ApiFactory.appApi().getVipList(appId),
        new ApiObserver<VipListBean>(getView(), "加载中……") {
          @Override
          public void onNext(VipListBean bean) {
            // Any code other than 200 leaves the view unchanged.
            if (bean.getCode() == 200) {
              getView().showVipInfo(bean);
            }
          }

          @Override
          public void onError(Throwable throwable) {
            super.onError(throwable);
          }
        });
  }

  public void payVip(int id, int typeId, long ts, String sign) {
    // id, typeId, ts and sign are passed through unchanged.
    execute(ApiFactory.appApi().buyVip(id, typeId, ts, sign),
        new ApiObserver<VipBean>(getView(), "支付中……") {
          @Override
          public void onNext(VipBean bean) {
            if (bean.getCode() == 200) {
              getView().showVipExpiry(bean.getData().getExpiredAt());
            }
          }
        });
  }

  public void rateUser(String tid, String message, String reason) {
    // The target is rate_post_ plus the thread id, so tid 88 becomes rate_post_88.
    execute(ApiFactory.lkongApi().submitScore("rate_post_" + tid, message, reason),
        new ApiObserver<ScoreReturnBean>(getView(), "支付中……") {
          @Override
          public void onNext(ScoreReturnBean bean) {
            if (bean != null) {
              // A non-empty error string is shown as a toast; otherwise the returned rate log goes
              // to the view.
              if (AppUtils.isValidString(bean.getError())) {
                getView().showToast(bean.getError());
              } else {
                getView().showRateLog(bean.getRatelog());
              }
            }
          }

          @Override
          public void onError(Throwable throwable) {
            // The base handling runs first, then a failure toast is shown.
            super.onError(throwable);
            getView().showToast("支付失败");
          }
        });
  }
}
