package com.obnenex.business.thread.view2;

import com.obnenex.base.MessageView;

/**
 * The picture viewer; it asks its presenter for nothing.
 */
public interface ThreadView extends MessageView {
}
