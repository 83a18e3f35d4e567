package com.obnenex.business.section.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.SectionInfoBean;

/**
 * Shows section info and reflects subscription and favorite state changes.
 */
public interface SectionInfoView extends MessageView {

    void showSectionInfo(SectionInfoBean info);

    void setSubscribed(boolean isSubscribed);

    void setFavorite(boolean success);
}
