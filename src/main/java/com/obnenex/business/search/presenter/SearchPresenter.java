/*
 * Presenter that sends search and follow requests through ApiFactory.lkongApi() and reports the
 * results to a SearchView. loadResults passes the query, the current time in milliseconds and a
 * paging value. It hands a non-null result to the view only while the view is still attached.
 * follow picks following or unfollowing from the button's current text, then updates that text and
 * the shared AppConfig follow sets from the server's reply and shows a toast.
 */
package com.obnenex.business.search.presenter;

import android.widget.TextView;

import com.obnenex.AppConfig;
import com.obnenex.base.Presenter;
import com.obnenex.business.search.contract.SearchPresenterContract;
import com.obnenex.business.search.contract.SearchView;
import com.obnenex.net.ApiFactory;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.FollowSectionBean;
import com.obnenex.service.bean.SearchBean;

public class SearchPresenter extends Presenter<SearchView> implements SearchPresenterContract {

    public void loadResults(String sars,int nextTime){
        execute(ApiFactory.lkongApi().search(sars, System.currentTimeMillis(), nextTime), new ApiObserver<SearchBean>(getView()) {
            @Override
            public void onSuccess(SearchBean data) {
                // A null body is dropped without notifying the view.
                if (data == null) return;
                if (isViewAttached()){
                    getView().showResults(data);
                }
            }
        });
    }

    public void follow(final String prefix,final String id, final TextView tv){
        // The choice rests only on the label: exactly "+关注" sends "follow", and any other text,
        // including "已关注", sends "unfollow".
        String dos = "+关注".equals(tv.getText().toString()) ? "follow" : "unfollow";
        // The server target is the prefix joined to the id, so "fid-" and "12" give "fid-12".
        execute(ApiFactory.lkongApi().follow(prefix + id, dos), new ApiObserver<FollowSectionBean>(getView()) {
            @Override
            public void onSuccess(FollowSectionBean data) {
                if (data == null) return;
                if (isViewAttached()){
                    // The branch follows the action echoed in the reply, not the one sent. A
                    // follow inserts the id (remove false) and anything else removes it.
                    if ("follow".equals(data.getDos())){
                        tv.setText("已关注");
                        updateFollowCache(prefix,id,false);
                        getView().showToast("关注成功");
                    }else {
                        tv.setText("+关注");
                        updateFollowCache(prefix,id,true);
                        getView().showToast("取消关注");
                    }
                }
            }
        });
    }

    /**
     * Only "fid-" (followedForums) and "uid-" (followedUsers) are handled; other prefixes change
     * nothing. remove true removes the id, false inserts it.
     */
    public void updateFollowCache(String prefix, String id, boolean remove){
        if("fid-".equals(prefix)){
            if (remove){
                AppConfig.followedForums.remove(id);
            }else {
                AppConfig.followedForums.add(id);
            }
        }else if("uid-".equals(prefix)){
            if (remove){
                AppConfig.followedUsers.remove(id);
            }else {
                AppConfig.followedUsers.add(id);
            }
        }
    }

}
