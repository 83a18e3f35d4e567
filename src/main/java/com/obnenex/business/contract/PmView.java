package com.obnenex.business.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.PMBean;

public interface PmView extends MessageView{
    void showPm(PMBean bean);
}
