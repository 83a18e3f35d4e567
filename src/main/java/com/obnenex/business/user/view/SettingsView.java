/*
 * View contract for settings: shows a user config, a blacklist label with a color resource, and a
 * follow button background resource.
 */
package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.UserConfigBean;

public interface SettingsView extends MessageView {

  void showUserConfig(UserConfigBean bean);

  void showBlacklistLabel(String label, int colorRes);

  void showFollowButton(int backgroundRes);
}
