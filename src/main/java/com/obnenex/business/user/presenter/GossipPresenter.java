/*
 * Loads gossip records for the logged-in user. The uid is read from preferences under obnenex_uid,
 * the key LoginPresenter writes on login, and sent as banlog_ plus that uid; each bean is passed
 * on to the view.
 */
package com.obnenex.business.user.presenter;

import com.obnenex.MainApp;
import com.obnenex.net.ApiFactory;
import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.GossipContract;
import com.obnenex.business.user.view.GossipRecordView;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.GossipRecordBean;
import com.obnenex.utils.SharedPrefsUtils;

public class GossipPresenter extends Presenter<GossipRecordView> implements GossipContract {

  public void loadGossipRecords() {
    String uid = SharedPrefsUtils
        .getString2(MainApp.getInstance(), "obnenex_xml_base",
            "obnenex_uid", "");
    execute(ApiFactory.lkongApi().getGossipRecords("banlog_" + uid),
        new ApiObserver<GossipRecordBean>(getView(), "加载中……") {
          @Override
          public void onNext(GossipRecordBean bean) {
            getView().showGossipRecords(bean);
          }
        });
  }

}
