/*
 * Callbacks for a notice screen: notice data with an accompanying count, and advertise entries to
 * display.
 */
package com.obnenex.business.notice.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.service.bean.NoticeDataBean;

import java.util.ArrayList;

public interface NoticeView extends MessageView {
  void showNotice(NoticeDataBean noticeDataBean, int num);

  void showAdvertise(ArrayList<AdvertiseBean.DataBean> advertiseList);
}
