/*
 * Callbacks for the home screen: the main list, the hot and digest lists with the path they were
 * requested with, advertise entries, and per-request errors.
 */
package com.obnenex.business.home.view2;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.service.bean.HomeListBean;
import com.obnenex.service.bean.HotAndDigestListBean;

import java.util.ArrayList;

public interface HomeView extends MessageView {
  void showHomeList(HomeListBean listBean);

  void onHomeListError();

  void showHotAndDigest(HotAndDigestListBean hotAndDigest, String action);

  void showAdvertise(ArrayList<AdvertiseBean.DataBean> advertiseList);

  void onHotAndDigestError();
}
