/*
 * Callbacks a screen implements to receive a list of advertise entries or an ad loading error.
 */
package com.obnenex.business.advertise.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.AdvertiseBean;

import java.util.ArrayList;

public interface AdvertiseView extends MessageView {
  void showAdvertise(ArrayList<AdvertiseBean.DataBean> dataBeans);

  void onAdvertiseError();
}
