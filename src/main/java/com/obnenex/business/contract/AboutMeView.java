package com.obnenex.business.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.AboutMeBean;

public interface AboutMeView extends MessageView {
    void showAboutMe(AboutMeBean bean);
}
