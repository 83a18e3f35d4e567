/*
 * Feeds a sectioned list of hot and digest threads. BaseSectionQuickAdapter calls convertHead for
 * header entries, whose text is in header, and convert for thread entries, whose ThreadBean is in
 * t. Tapping a thread title posts a FragmentEvent on the default EventBus that opens
 * NewThreadDetailFragment for the thread's tid, with an empty second argument.
 */
package com.obnenex.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.R;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.HotAndDigestFragmentEntity;
import com.obnenex.service.bean.HotAndDigestListBean;
import com.obnenex.ui.view.TextViewPlus;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class HotDigestAdapter extends BaseSectionQuickAdapter<HotAndDigestFragmentEntity, BaseViewHolder> {
    public HotDigestAdapter(int layoutResId, int sectionHeadResId, List<HotAndDigestFragmentEntity> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotAndDigestFragmentEntity item) {
        // Only non-header entries reach convert, so t is expected to hold a thread here.
        final HotAndDigestListBean.ThreadBean post = item.t;
        TextViewPlus textView = helper.getView(R.id.hot_digest_title_tvp);
        textView.setText(post.getSubject());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(post.getTid(), "")));
            }
        });
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HotAndDigestFragmentEntity item) {
        // Header entries carry only text; no click handling is attached to them.
        helper.setText(R.id.section_header_tv, item.header);
    }
}
