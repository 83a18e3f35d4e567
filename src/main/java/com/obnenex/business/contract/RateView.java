package com.obnenex.business.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.RateBean;

public interface RateView extends MessageView{
    void showRate(RateBean bean);
}
