/*
 * Callbacks for a notice screen: notice data with the tab position it was loaded for, and
 * advertise entries to display.
 */
package com.obnenex.business.notice.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.service.bean.NoticeDataBean;

import java.util.ArrayList;

public interface NoticeView extends MessageView {
  void showNotice(NoticeDataBean noticeDataBean, int tabPosition);

  void showAdvertise(ArrayList<AdvertiseBean.DataBean> advertiseList);
}
