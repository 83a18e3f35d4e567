package com.obnenex.business.section.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.SectionListBean;

/**
 * Gets a section list, a failed load, and the change after a follow or unfollow.
 */
public interface SectionListView extends MessageView {

    void showSectionList(SectionListBean list);

    void onSectionListError();

    void onFollowChanged();
}
