/*
 * View used by LoginPresenter to list saved accounts and learn that login finished.
 */
package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.ACBean;

import java.util.ArrayList;

public interface AccountListView extends MessageView {

  void showAccounts(ArrayList<ACBean> list);

  void onLoginFinished();
}
