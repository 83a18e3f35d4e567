/*
 * Loads and sends private messages for one conversation partner. Loading sends the partner uid
 * with paging time and clock, and passes results to the view. Sending checks the text first, then,
 * on a reply without an error, builds a local message entry and pushes it through the same
 * showPmData call.
 */
package com.obnenex.business.message;

import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.contract.MessageBaseView;
import com.obnenex.business.contract.PmDataView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.PMDataBean;
import com.obnenex.service.bean.SendPMRrturnBean;
import com.obnenex.utils.AppUtils;

public class PrivateMessagePresenter extends Presenter<PmDataView> implements MessageBaseView {

  public void loadPrivateMessages(String uid, int nextTime) {
    // The request path is pm/ plus the uid, so uid 42 becomes pm/42.
    execute(ApiFactory.lkongApi().getPrivateMessages("pm/" + uid, nextTime,
        System.currentTimeMillis()),
        new ApiObserver<PMDataBean>(getView()) {
          @Override
          public void onNext(PMDataBean bean) {
            if (bean != null && isViewAttached()) {
              getView().showPmData(bean);
            }
          }
        });
  }

  public void sendPrivateMessage(String uid, final String message) {
    // Text that fails the validity check stops here with a toast saying the content must not be
    // empty, and no request is made.
    if (!AppUtils.isValidString(message)) {
      AppUtils.showToast("内容不能为空");
      return;
    }
    // Sending names the partner as pm_ plus uid, so 42 becomes pm_42, unlike the pm/42 path used
    // when loading.
    execute(ApiFactory.lkongApi().sendPrivateMessage(message, "pm_" + uid),
        new ApiObserver<SendPMRrturnBean>(getView(), "发送中……") {
          @Override
          public void onNext(SendPMRrturnBean bean) {
            if (bean != null && isViewAttached()) {
              // A non-empty error string from the server is shown as a toast and nothing is added
              // locally.
              if (AppUtils.isValidString(bean.getError())) {
                AppUtils.showToast(bean.getError());
              } else {
                // Show the sent message locally as one from the current user
                PMDataBean.DataBean pm = new PMDataBean.DataBean();
                // The dateline is built from whole seconds, not milliseconds: 5000 ms gives 5,
                // which becomes the string "5" before it is formatted.
                pm.setDateline(AppUtils.formatFullTime(System.currentTimeMillis() / 1000 + ""));
                pm.setMessage(message);
                pm.setMsgfromid(0);
                getView().showPmData(pm);
              }
            }
          }
        });
  }
}
