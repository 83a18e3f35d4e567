/*
 * View type extending MessageView without adding any methods of its own.
 */
package com.obnenex.business.advertise.view;

import com.obnenex.base.MessageView;

public interface AdvertiseSplashView extends MessageView {
}
