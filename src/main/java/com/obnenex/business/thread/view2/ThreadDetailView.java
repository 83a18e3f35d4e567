package com.obnenex.business.thread.view2;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.ScoreReturnBean;
import com.obnenex.service.bean.ThreadConfigBean;
import com.obnenex.service.bean.ThreadDetailBean;

/**
 * A thread page: its posts, its header config, where a post lies (page, row, thread), and the
 * results of replying, rating, favouriting and following.
 */
public interface ThreadDetailView extends MessageView {

    void showThreadDetail(ThreadDetailBean threadDetailBean);

    void showThreadConfig(ThreadConfigBean config);

    /** fromLink is true when the jump came from a link inside the thread. */
    void showPageInfo(int page, int row, String tid, boolean fromLink);

    void onReplySuccess(int lou);

    void showRateResult(int index, ScoreReturnBean.RatelogBean log);

    void setFavorite(boolean isFavorited);

    void setFollowed(boolean isFollowed);
}
