package com.obnenex.business.section.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.SectionInfoBean;

/**
 * Shows section info and reflects group membership and follow state changes.
 */
public interface SectionManageView extends MessageView {

    void showSectionInfo(SectionInfoBean info);

    void onGroupJoinChanged(boolean joined);

    void setFollowed(boolean followed);
}
