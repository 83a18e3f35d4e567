/*
 * View contract that shows a UserThreadBean through showThreadList.
 */
package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.UserThreadBean;

public interface ThreadListView extends MessageView {

  void showThreadList(UserThreadBean bean);

}
