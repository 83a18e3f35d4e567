package com.obnenex.business.thread.presenter;

import com.obnenex.AppConfig;
import com.obnenex.base.Presenter;
import com.obnenex.business.thread.view2.ThreadDetailView;
import com.obnenex.net.ApiFactory;
import com.obnenex.net.ApiObserver;
import com.obnenex.service.bean.FavoriteBean;
import com.obnenex.service.bean.FollowSectionBean;
import com.obnenex.service.bean.PostLocationBean;
import com.obnenex.service.bean.ReplyPostBean;
import com.obnenex.service.bean.ScoreReturnBean;
import com.obnenex.service.bean.ThreadConfigBean;
import com.obnenex.service.bean.ThreadDetailBean;
import com.obnenex.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the thread page. Threads are paged 20 posts per page, the opening post counting as
 * floor 1; the only-author view filters the site's pages to one author's posts.
 */
public class ThreadDetailPresenterImpl extends Presenter<ThreadDetailView> {

    private static final int PAGE_SIZE = 20;

    /** The thread last asked for, kept for a post location that names no thread. */
    private String threadId;

    public void loadThreadConfig(String tid) {
        threadId = tid;
        execute(ApiFactory.lkongApi().getThreadConfig("threadconfig_" + tid, System.currentTimeMillis()),
                new ApiObserver<ThreadConfigBean>(getView()) {
                    @Override
                    public void onNext(ThreadConfigBean config) {
                        if (config != null && isViewAttached()) {
                            getView().showThreadConfig(config);
                        }
                    }
                });
    }

    public void loadThreadDetail(String tid, int page) {
        threadId = tid;
        execute(ApiFactory.lkongApi().getThreadDetail("thread/" + tid + "/" + page, System.currentTimeMillis()),
                new ApiObserver<ThreadDetailBean>(getView()) {
                    @Override
                    public void onNext(ThreadDetailBean detail) {
                        if (detail != null && isViewAttached()) {
                            getView().showThreadDetail(detail);
                        }
                    }
                });
    }

    /**
     * Shows only authorId's posts of the given page. A page without any goes on to the next page
     * in the direction of travel (forward: later pages), up to the thread's last page or page 1;
     * if none is left, the last page looked at is shown empty.
     */
    public void loadThreadPage(final String authorId, final String tid, final int page, final boolean forward) {
        threadId = tid;
        execute(ApiFactory.lkongApi().getThreadDetail("thread/" + tid + "/" + page, System.currentTimeMillis()),
                new ApiObserver<ThreadDetailBean>(getView()) {
                    @Override
                    public void onNext(ThreadDetailBean detail) {
                        if (detail == null || !isViewAttached()) return;
                        List<ThreadDetailBean.DataBean> own = new ArrayList<>();
                        if (detail.getData() != null) {
                            for (ThreadDetailBean.DataBean post : detail.getData()) {
                                if (authorId != null && authorId.equals(post.getAuthorid())) own.add(post);
                            }
                        }
                        int next = forward ? page + 1 : page - 1;
                        if (own.isEmpty() && next >= 1 && next <= pageCount(detail.getReplies())) {
                            loadThreadPage(authorId, tid, next, forward);
                            return;
                        }
                        detail.setData(own);
                        getView().showThreadDetail(detail);
                    }
                });
    }

    /**
     * Finds the page and row of a post (postId as the site names it, e.g. "post_123") and the
     * thread it is in, and hands them to the view. fromLink is passed on to the view: a jump
     * from a link inside the thread.
     */
    public void loadPostPage(String postId, final boolean fromLink) {
        execute(ApiFactory.lkongApi().getPostLocation(postId, System.currentTimeMillis()),
                new ApiObserver<PostLocationBean>(getView()) {
                    @Override
                    public void onNext(PostLocationBean location) {
                        if (location == null || !isViewAttached()) return;
                        int lou = location.getLou();
                        int page = pageOf(lou);
                        // The row within its page, 1..20: the list's header sits at position 0.
                        int row = lou % PAGE_SIZE == 0 ? PAGE_SIZE : lou % PAGE_SIZE;
                        String tid = threadId;
                        String where = location.getLocation();
                        if (AppUtils.isValidString(where) && where.contains("thread_")) {
                            // "thread_<tid>" possibly followed by "_<more>"
                            tid = where.substring(where.indexOf("thread_") + 7);
                            if (tid.contains("_")) tid = tid.substring(0, tid.indexOf("_"));
                        }
                        getView().showPageInfo(page, row, tid, fromLink);
                    }
                });
    }

    /** action is "follow" or "unfollow"; the followed threads list follows the server's answer. */
    public void followThread(final String tid, String action) {
        execute(ApiFactory.lkongApi().follow("tid-" + tid, action),
                new ApiObserver<FollowSectionBean>(getView()) {
                    @Override
                    public void onNext(FollowSectionBean bean) {
                        if (bean == null || !isViewAttached()) return;
                        if ("unfollow".equals(bean.getDos())) {
                            AppConfig.followedThreads.remove(tid);
                            getView().setFollowed(false);
                        } else {
                            if (!AppConfig.followedThreads.contains(tid)) AppConfig.followedThreads.add(tid);
                            getView().setFollowed(true);
                        }
                    }
                });
    }

    /** type "0" adds the thread to the favourites, "-1" removes it. */
    public void favoriteThread(String tid, String type) {
        execute(ApiFactory.lkongApi().favoriteThread(tid, type, System.currentTimeMillis()),
                new ApiObserver<FavoriteBean>(getView()) {
                    @Override
                    public void onNext(FavoriteBean bean) {
                        if (bean != null && isViewAttached()) {
                            getView().setFavorite(bean.getIsfavorite() == 1);
                        }
                    }
                });
    }

    public void replyThread(String tid, String replyType, String content, String replyPostId) {
        execute(ApiFactory.lkongApi().replyPost("reply", tid, replyType, content, replyPostId),
                new ApiObserver<ReplyPostBean>(getView(), "回复中……") {
                    @Override
                    public void onNext(ReplyPostBean reply) {
                        if (reply == null || !isViewAttached()) return;
                        if (reply.isSuccess()) {
                            getView().onReplySuccess(reply.getLou());
                        } else {
                            getView().showToast(reply.getError());
                        }
                    }
                });
    }

    /** position is the post's index in the page, handed back with the new rate entry. */
    public void rateReply(String postId, final int position, String num, String reason) {
        execute(ApiFactory.lkongApi().submitScore("rate_post_" + postId, num, reason),
                new ApiObserver<ScoreReturnBean>(getView(), "打赏中……") {
                    @Override
                    public void onNext(ScoreReturnBean bean) {
                        if (bean == null || !isViewAttached()) return;
                        if (AppUtils.isValidString(bean.getError())) {
                            getView().showToast(bean.getError());
                        } else {
                            getView().showRateResult(position, bean.getRatelog());
                        }
                    }
                });
    }

    /** The page holding floor lou: 1-20 on page 1, 21-40 on page 2, and so on. */
    static int pageOf(int lou) {
        return lou % PAGE_SIZE == 0 ? lou / PAGE_SIZE : lou / PAGE_SIZE + 1;
    }

    /** Pages of a thread with this many replies: the replies plus the opening post. */
    static int pageCount(int replies) {
        return pageOf(replies + 1);
    }
}
