/*
 * Static helpers for user-related requests. loadUserLists fills shared AppConfig lists from one
 * response by plain string search. sign, loadVipList and checkVip each pass an anonymous subclass
 * of Subscriber that keeps the latest value from onNext and reports to an optional HttpCallback once
 * onCompleted or onError arrives.
 */
package com.obnenex.business.user.api;

import com.obnenex.AppConfig;
import com.obnenex.net.HttpCallback;
import com.obnenex.net.ApiFactory;
import com.obnenex.service.bean.SignBean;
import com.obnenex.service.bean.VipCheckListBean;
import com.obnenex.service.bean.VipListBean;
import com.obnenex.utils.AppUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserApi {

    public static void loadUserLists() {
        Call<ResponseBody> call = ApiFactory.lkongApi().ping();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any exception, including a null body or a missing ']', is caught and printed.
                // The four keys are processed in order, so lists filled before the failing step
                // keep their additions.
                try {
                    String resultStr = new String(response.body().bytes());
                    // Each list is cut out by finding its key text, skipping that text's length (7
                    // characters for "uid":[ and 9 for "black":[), and stopping at the first ']'.
                    // For a body containing "uid":["1","2"] this yields "1","2", which is handed
                    // to AppUtils.splitQuotedList.
                    String uidStr = resultStr.substring(resultStr.indexOf("\"uid\":[") + 7, resultStr
                        .length());
                    uidStr = uidStr.substring(0, uidStr.indexOf("]"));
                    AppConfig.followedUsers.addAll(AppUtils.splitQuotedList(uidStr));
                    String fidStr = resultStr.substring(resultStr.indexOf("\"fid\":[") + 7, resultStr
                        .length());
                    fidStr = fidStr.substring(0, fidStr.indexOf("]"));
                    AppConfig.followedForums.addAll(AppUtils.splitQuotedList(fidStr));
                    String tidStr = resultStr.substring(resultStr.indexOf("\"tid\":[") + 7, resultStr
                        .length());
                    tidStr = tidStr.substring(0, tidStr.indexOf("]"));
                    AppConfig.followedThreads.addAll(AppUtils.splitQuotedList(tidStr));
                    String blackStr = resultStr.substring(resultStr.indexOf("\"black\":[") + 9, resultStr
                        .length());
                    blackStr = blackStr.substring(0, blackStr.indexOf("]"));
                    // The black list is added only when AppUtils.isValidString accepts the cut
                    // text.
                    if (AppUtils.isValidString(blackStr)) {
                        AppConfig.blackList.addAll(AppUtils.splitQuotedList(blackStr));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves all cached lists unchanged.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public static void sign(final HttpCallback<SignBean> listener) {
        ApiFactory.lkongApi().sign().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<SignBean>() {
                // Holds the last value delivered to onNext; if onCompleted arrives with no prior
                // onNext, the listener receives null.
                SignBean result;

                @Override
                public void onCompleted() {
                    // With a null listener, both success and failure are dropped.
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                }

                @Override
                public void onNext(SignBean signBean) {
                    result = signBean;
                }
            });
    }

    /**
     * Same pattern as sign, querying the VIP list for the given user id.
     */
    public static void loadVipList(String userId, final HttpCallback<VipListBean> listener) {
        ApiFactory.appApi().getVipList(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<VipListBean>() {
                VipListBean result;

                @Override
                public void onCompleted() {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                }

                @Override
                public void onNext(VipListBean vipListBean) {
                    result = vipListBean;
                }
            });
    }

    /**
     * Same pattern again, sending the uid array to the VIP check request and passing back the
     * final result.
     */
    public static void checkVip(Object[] uids, final HttpCallback<VipCheckListBean> listener) {
        ApiFactory.appApi().checkVip(uids).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<VipCheckListBean>() {
                VipCheckListBean result;

                @Override
                public void onCompleted() {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                }

                @Override
                public void onNext(VipCheckListBean vipCheckListBean) {
                    result = vipCheckListBean;
                }
            });
    }
}
