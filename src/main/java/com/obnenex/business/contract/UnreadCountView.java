package com.obnenex.business.contract;

import com.obnenex.base.MessageView;

public interface UnreadCountView extends MessageView {
    void showUnreadCounts(int atmeCount, int rateCount, int noticeCount, int pmCount);
}
