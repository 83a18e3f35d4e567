/*
 * View contract for a profile screen: shows a user config bean and an avatar URL, and signals that
 * logout finished.
 */
package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.UserConfigBean;

public interface ProfileView extends MessageView {

  void showProfileConfig(UserConfigBean bean);

  void onLogoutFinished();

  void showAvatar(String avatarUrl);
}
