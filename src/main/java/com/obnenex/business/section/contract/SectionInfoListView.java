/*
 * View callback that receives a SectionInfoListBean, alongside the shared MessageView methods.
 */
package com.obnenex.business.section.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.SectionInfoListBean;

public interface SectionInfoListView extends MessageView {

    void showSectionInfoList(SectionInfoListBean list);
}
