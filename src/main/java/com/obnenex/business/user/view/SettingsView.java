package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.UserConfigBean;

public interface SettingsView extends MessageView {

  void showSettings(UserConfigBean bean);

  void showMessageCount(String key, int count);

  void showRemainingCount(int count);
}
