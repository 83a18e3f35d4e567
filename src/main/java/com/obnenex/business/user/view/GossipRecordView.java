/*
 * View for GossipPresenter that receives each loaded gossip record bean.
 */
package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.GossipRecordBean;

public interface GossipRecordView extends MessageView {

  void showGossipRecords(GossipRecordBean bean);

}
