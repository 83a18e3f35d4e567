/*
 * Loads one page of a user's threads and passes it to the ThreadListView while that view is
 * attached.
 */
package com.obnenex.business.user.presenter;

import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.SettingsContract;
import com.obnenex.business.user.view.ThreadListView;
import com.obnenex.net.ApiObserver;
import com.obnenex.net.ApiFactory;
import com.obnenex.service.bean.UserThreadBean;

public class UserThreadPresenter extends Presenter<ThreadListView> implements SettingsContract {
    /**
     * sars and nextTime are forwarded unchanged, together with the current time.
     */
    public void loadUserThreads(String sars, String nextTime) {
        execute(ApiFactory.lkongApi().getUserThreads(sars, nextTime, System.currentTimeMillis()), new ApiObserver<UserThreadBean>(getView()) {

            @Override
            public void onSuccess(UserThreadBean userThreadBean) {
                // Null answers and detached views are ignored, so nothing is shown for them.
                if (userThreadBean != null && isViewAttached()) {
                    getView().showThreadList(userThreadBean);
                }
            }
        });
    }
}
