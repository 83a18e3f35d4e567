/*
 * Lists forums grouped under section headers. Header entries show their header text, and other
 * entries show a forum's name, avatar and a follow button whose text and background follow the
 * forum's follow flag. Tapping the card opens the forum pager through EventBus. Tapping the button
 * passes the button's current text and the fid to the OnFollowClickListener.
 */
package com.obnenex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.business.section.view.SectionViewPagerFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.SectionFragmentEntity;
import com.obnenex.service.bean.SectionListBean;
import com.obnenex.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SectionListAdapter extends BaseSectionQuickAdapter<SectionFragmentEntity, BaseViewHolder> {

    /**
     * This stays null until setListener is called, and follow taps do nothing while it is null.
     */
    public OnFollowClickListener listener;

    public SectionListAdapter(int layoutResId, int sectionHeadResId, List<SectionFragmentEntity> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, SectionFragmentEntity sectionFragmentEntity) {
        baseViewHolder.setText(R.id.section_header_tv, sectionFragmentEntity.header);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SectionFragmentEntity sectionFragmentEntity) {
        // Header entries go to convertHead instead, so t holds the forum for this row.
        SectionListBean.ForumlistBean forum = sectionFragmentEntity.t;
        baseViewHolder.setText(R.id.section_list_name_Tv, forum.getName());
        Glide.with(MainApp.getInstance())
                .load(AppUtils.getForumAvatarUrl(forum.getFid() + ""))
                .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                .into((ImageView) baseViewHolder.getView(R.id.section_list_head_iv));
        final TextView followBut = baseViewHolder.getView(R.id.section_list_follow_tv);
        // Both branches set the text and the background so a recycled row never keeps another
        // forum's follow state.
        if (forum.isFollow()) {
            followBut.setText("取消关注");
            followBut.setBackgroundResource(R.drawable.section_list_followed_bg_select);
        } else {
            followBut.setText("关注");
            followBut.setBackgroundResource(R.drawable.section_list_unfollow_bg_select);
        }
        baseViewHolder.getView(R.id.section_cv).setOnClickListener(v -> EventBus.getDefault().post(new FragmentEvent(SectionViewPagerFragment.newInstance(forum.getName(), forum.getFid()))));
        followBut.setOnClickListener(v -> {
            if (listener != null) {
                // The label passed on is what the user saw: 取消关注 for a followed forum and 关注
                // otherwise. This lets the listener choose between unfollowing and following.
                listener.onFollowClick(followBut.getText().toString(), forum.getFid());
            }
        });

    }

    public void setListener(OnFollowClickListener listener) {
        this.listener = listener;
    }

    public interface OnFollowClickListener {
        /**
         * followLabel is the button text at tap time, and fid is the forum's numeric id.
         */
        void onFollowClick(String followLabel, int fid);
    }
}
