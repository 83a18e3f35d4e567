/*
 * View for UserConfigPresenter: shows a loaded config, or an error state when loading fails.
 */
package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.UserConfigBean;

public interface UserConfigView extends MessageView {

  void showUserConfig(UserConfigBean bean);

  void showError();

}
