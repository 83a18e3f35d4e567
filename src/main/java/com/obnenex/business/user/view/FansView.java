/*
 * View for FansPresenter: shows a fans page and redraws a single row by position.
 */
package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.FansListBean;

public interface FansView extends MessageView {

  void showFans(FansListBean bean);

  void updateFollowState(int position);

}
