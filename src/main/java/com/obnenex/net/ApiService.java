/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and a RetrofitClient turns it into a
 * proxy whose methods build requests against that client's base URL. Methods returning Observable
 * go through the RxJava call adapter, so a request is sent only when the Observable is subscribed
 * to, and the Gson converter maps the JSON reply onto the named bean. Paths starting with a slash
 * replace any path in the base URL, and query text written into a path is kept, with @Query values
 * appended after it. Many methods take a caller-supplied long that is sent as the "_" query
 * parameter.
 */
package com.obnenex.net;

import com.obnenex.service.bean.AboutMeBean;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.service.bean.ChangePersonalDataBean;
import com.obnenex.service.bean.EditPostBean;
import com.obnenex.service.bean.FansListBean;
import com.obnenex.service.bean.FavoriteBean;
import com.obnenex.service.bean.FollowSectionBean;
import com.obnenex.service.bean.GossipRecordBean;
import com.obnenex.service.bean.HomeListBean;
import com.obnenex.service.bean.HotAndDigestListBean;
import com.obnenex.service.bean.JoinGroupBean;
import com.obnenex.service.bean.LoginBean;
import com.obnenex.service.bean.NoticeBean;
import com.obnenex.service.bean.NoticeDataBean;
import com.obnenex.service.bean.PMBean;
import com.obnenex.service.bean.PMDataBean;
import com.obnenex.service.bean.PostLocationBean;
import com.obnenex.service.bean.RateBean;
import com.obnenex.service.bean.ReplyPostBean;
import com.obnenex.service.bean.ScoreReturnBean;
import com.obnenex.service.bean.SearchBean;
import com.obnenex.service.bean.SectionCanPostBean;
import com.obnenex.service.bean.SectionInfoBean;
import com.obnenex.service.bean.SectionInfoListBean;
import com.obnenex.service.bean.SectionListBean;
import com.obnenex.service.bean.SectionRecommendBean;
import com.obnenex.service.bean.SendPMRrturnBean;
import com.obnenex.service.bean.SendPostBean;
import com.obnenex.service.bean.SignBean;
import com.obnenex.service.bean.ThreadConfigBean;
import com.obnenex.service.bean.ThreadDetailBean;
import com.obnenex.service.bean.UserConfigBean;
import com.obnenex.service.bean.UserThreadBean;
import com.obnenex.service.bean.VipBean;
import com.obnenex.service.bean.VipCheckListBean;
import com.obnenex.service.bean.VipListBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {
    @FormUrlEncoded
    @POST("/obnenex/vipBuy")
    Observable<VipBean> buyVip(@Field("uid") int uid, @Field("vip") int vip, @Field("tid") long tid, @Field("username") String username);

    /**
     * Retrofit sends each array element as its own repeated uids field, converted to a string, so
     * an empty array sends no uids field at all.
     */
    @FormUrlEncoded
    @POST("/obnenex/vipCheck")
    Observable<VipCheckListBean> checkVip(@Field("uids") Object[] uids);

    @FormUrlEncoded
    @POST("/post/edit/index.php?mod=post")
    Observable<ReplyPostBean> editPost(@Field("type") String type, @Field("tid") String tid, @Field("pid") String pid, @Field("title") String title, @Field("ac") String ac, @Field("content") String content);

    /**
     * Returns a raw Call rather than an Observable, so nothing is sent until the caller executes
     * or enqueues it, and the reply stays an unparsed ResponseBody that the caller must close.
     */
    @GET("/.")
    Call<ResponseBody> ping();

    /**
     * The fid argument goes out as the query parameter id, appended after the query already
     * written into the path.
     */
    @GET("/post/new/index.php?mod=ajax&action=postleft/new")
    Observable<SectionCanPostBean> checkCanPost(@Query("id") int fid);

    /**
     * The sars value is fixed in the path here, so only the paging value and timestamp vary.
     */
    @GET("/my/index.php?mod=data&sars=my/atme")
    Observable<AboutMeBean> getAboutMe(@Query("nexttime") long nextTime, @Query("_") long timestamp);

    @GET("/api/lkong/adv")
    Observable<AdvertiseBean> getAdvertise(@Query("type") String type);

    @GET("/index.php?mod=ajax&action=forumlist")
    Observable<SectionListBean> getSectionList(@Query("_") long timestamp);

    @GET("/post/edit/index.php?mod=ajax&action=postleft/edit")
    Observable<EditPostBean> getEditPost(@Query("id") String id);

    @GET("/index.php?mod=ajax&action=favorite")
    Observable<FavoriteBean> favoriteThread(@Query("tid") String tid, @Query("type") String type, @Query("_") long timestamp);

    /**
     * joinGroup, updatePersonalData, submitScore and sendPrivateMessage all post to this same
     * submitbox path. Only the fields sent tell them apart, and each maps the reply to its own
     * bean.
     */
    @FormUrlEncoded
    @POST("/index.php?mod=ajax&action=submitbox")
    Observable<JoinGroupBean> joinGroup(@Field("request") String request);

    @GET("/index.php?mod=ajax&action=logout")
    Observable<LoginBean> logout(@Query("_") long timestamp);

    @GET("/user/index.php?mod=data")
    Observable<UserThreadBean> getUserThreads(@Query("sars") String sars, @Query("nexttime") String nextTime, @Query("_") long timestamp);

    @FormUrlEncoded
    @POST("/user/index.php?mod=ajax&action=loadbox")
    Observable<GossipRecordBean> getGossipRecords(@Field("request") String request);

    @FormUrlEncoded
    @POST("/index.php?mod=ajax&action=submitbox")
    Observable<ChangePersonalDataBean> updatePersonalData(@Field("request") String request, @Field("ccc") String ccc, @Field("gender") int gender, @Field("customstatus") String customStatus, @Field("summary") String summary, @Field("albumpic") String albumPic, @Field("smartmessage") String smartMessage);

    @GET("/user/index.php?mod=data")
    Observable<FansListBean> getFansList(@Query("sars") String sars, @Query("nexttime") int nextTime, @Query("_") long timestamp);

    @GET("/index.php?mod=ajax&action=panelocation")
    Observable<PostLocationBean> getPostLocation(@Query("dataitem") String dataItem, @Query("_") long timestamp);

    /**
     * getSectionInfo, getThreadConfig, getUserConfig and getHotAndDigestList all hit this path.
     * The caller's action value decides what the server returns, and Gson maps it onto this
     * method's bean whatever it holds.
     */
    @GET("/index.php?mod=ajax")
    Observable<SectionInfoBean> getSectionInfo(@Query("action") String action, @Query("_") long timestamp);

    @GET("/forum/index.php?mod=data")
    Observable<SectionInfoListBean> getSectionInfoList(@Query("sars") String sars, @Query("nexttime") long nextTime, @Query("_") long timestamp);

    @GET("/index.php?mod=data")
    Observable<HomeListBean> getHomeList(@Query("sars") String sars, @Query("nexttime") long nextTime, @Query("_") long timestamp);

    @FormUrlEncoded
    @POST("/index.php?mod=follow")
    Observable<FollowSectionBean> follow(@Field("followid") String followId, @Field("followtype") String followType);

    /**
     * Same query shape as getUserThreads, but under the /my/ path.
     */
    @GET("/my/index.php?mod=data")
    Observable<UserThreadBean> getMyThreads(@Query("sars") String sars, @Query("nexttime") String nextTime, @Query("_") long timestamp);

    @FormUrlEncoded
    @POST("/index.php?mod=ajax&action=submitbox")
    Observable<ScoreReturnBean> submitScore(@Field("request") String request, @Field("num") String num, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("/post/index.php?mod=post")
    Observable<SendPostBean> sendPost(@Field("title") String title, @Field("fid") int fid, @Field("follow") String follow, @Field("content") String content, @Field("type") String type);

    @FormUrlEncoded
    @POST("/thread/index.php?mod=post")
    Observable<ReplyPostBean> replyPost(@Field("type") String type, @Field("tid") String tid, @Field("myrequestid") String myRequestId, @Field("content") String content, @Field("replyid") String replyId);

    /**
     * Every map entry becomes one form field. Retrofit rejects a null map, key or value with an
     * exception.
     */
    @FormUrlEncoded
    @POST("/index.php?mod=login")
    Observable<LoginBean> login(@FieldMap Map<String, String> fields);

    /**
     * Takes no parameters at all, so it sends no timestamp.
     */
    @GET("/index.php?mod=ajax&action=punch")
    Observable<SignBean> sign();

    @GET("/my/index.php?mod=data&sars=my/pm")
    Observable<PMBean> getPmList(@Query("nexttime") long nextTime, @Query("_") long timestamp);

    @FormUrlEncoded
    @POST("/obnenex/vipList")
    Observable<VipListBean> getVipList(@Field("uid") String uid);

    @GET("/index.php?mod=ajax&action=notice")
    Observable<NoticeDataBean> getUnreadCounts(@Query("_") long timestamp);

    @GET("/user/index.php?mod=data")
    Observable<PMDataBean> getPrivateMessages(@Query("sars") String sars, @Query("nexttime") int nextTime, @Query("_") long timestamp);

    @GET("/my/index.php?mod=data&sars=my/notice")
    Observable<NoticeBean> getNoticeList(@Query("nexttime") long nextTime, @Query("_") long timestamp);

    @GET("/index.php?mod=ajax")
    Observable<ThreadConfigBean> getThreadConfig(@Query("action") String action, @Query("_") long timestamp);

    @GET("/index.php?mod=ajax")
    Observable<UserConfigBean> getUserConfig(@Query("action") String action, @Query("_") long timestamp);

    @GET("/index.php?mod=ajax&action=discover")
    Observable<SectionRecommendBean> getRecommendedSections(@Query("_") long timestamp);

    /**
     * Argument order differs from the other paged calls: the timestamp comes before nextTime.
     */
    @GET("/search/index.php?mod=data")
    Observable<SearchBean> search(@Query("sars") String sars, @Query("_") long timestamp, @Query("nexttime") long nextTime);

    @GET("/my/index.php?mod=data&sars=my/rate")
    Observable<RateBean> getRates(@Query("nexttime") long nextTime, @Query("_") long timestamp);

    /**
     * The message comes before request in the argument list, the reverse of the other submitbox
     * calls that take request first.
     */
    @FormUrlEncoded
    @POST("/index.php?mod=ajax&action=submitbox")
    Observable<SendPMRrturnBean> sendPrivateMessage(@Field("message") String message, @Field("request") String request);

    @GET("/index.php?mod=ajax")
    Observable<HotAndDigestListBean> getHotAndDigestList(@Query("action") String action, @Query("_") long timestamp);

    /**
     * Takes no nexttime, so one call fetches whatever the sars value selects.
     */
    @GET("/thread/index.php?mod=data")
    Observable<ThreadDetailBean> getThreadDetail(@Query("sars") String sars, @Query("_") long timestamp);
}
