package com.obnenex.business.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.PMDataBean;

public interface PmDataView extends MessageView {

    void showPmData(PMDataBean.DataBean data);

    void showPmData(PMDataBean bean);
}
