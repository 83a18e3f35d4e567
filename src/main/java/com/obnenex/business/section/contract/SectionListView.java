package com.obnenex.business.section.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.SectionListBean;

/**
 * Gets a section list, or an empty state when there is none.
 */
public interface SectionListView extends MessageView {

    void showSectionList(SectionListBean list);

    void showEmptyView();
}
