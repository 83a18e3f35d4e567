package com.obnenex.business.login.contract;

import com.obnenex.base.MessageView;

public interface LoginView extends MessageView {
    void onLoginSuccess();
}
