/*
 * View that can redraw the blacklist after a removal, beyond MessageView.
 */
package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;

public interface BlacklistView extends MessageView {

  void refreshList();

}
