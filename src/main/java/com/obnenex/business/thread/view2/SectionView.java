package com.obnenex.business.thread.view2;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.SectionListBean;

/**
 * Picks the forum a new thread goes to: the forum list, then the chosen forum once the server
 * allows posting there.
 */
public interface SectionView extends MessageView {

    void showSectionList(SectionListBean sectionBeans);

    void onSectionAllowed(String sectionName, int sectionFid);
}
