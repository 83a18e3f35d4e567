package com.obnenex.business.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.NoticeBean;

public interface NoticeView extends MessageView {
    void showNotice(NoticeBean bean);
}
