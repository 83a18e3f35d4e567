/*
 * View for BrowseHistoryPresenter that receives the stored browse history as strings.
 */
package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;

import java.util.ArrayList;

public interface FollowedNamesView extends MessageView {

  void showBrowseHistory(ArrayList<String> browseHistories);

}
