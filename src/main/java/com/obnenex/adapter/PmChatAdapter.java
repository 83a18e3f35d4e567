/*
 * Renders a private chat as speech bubbles, taking the left or right bubble layout from each
 * item's view type. Every bubble shows the message as HTML rich text and its time. The avatar is
 * loaded into, and made clickable on, the image view of the chosen layout, and a tap opens the
 * sender's page through an EventBus FragmentEvent.
 */
package com.obnenex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.business.personalcenter.view.UserFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.PMDataBean;
import com.obnenex.utils.AppUtils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 聊天语句框
 */

public class PmChatAdapter extends BaseMultiItemQuickAdapter<PMDataBean.DataBean, BaseViewHolder> {

    /**
     * BaseMultiItemQuickAdapter reads each item's own type to choose a layout, so only types 1 and
     * 0 have a bubble registered here.
     */
    public PmChatAdapter(List<PMDataBean.DataBean> data) {
        super(data);
        // 类型 1 使用左侧气泡布局，类型 0 使用右侧气泡布局
        addItemType(1, R.layout.pm_message_box_left);
        addItemType(0, R.layout.pm_message_box_right);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final PMDataBean.DataBean pmDataBean) {
        // Unlike the notice and search rows, autoFix is left at the library default for chat
        // messages.
        RichTextConfig.RichTextConfigBuild contentBuilder = RichText.fromHtml(pmDataBean.getMessage());
        contentBuilder.into((TextView) baseViewHolder.getView(R.id.pm_content_tv));
        baseViewHolder.setText(R.id.pm_time_tv, pmDataBean.getDateline());
        // Each bubble layout has its own avatar id, so the view type picks which id to fill. Type
        // 1 fills the left avatar and any other type fills the right one; both branches load the
        // same uid's avatar and open the same user page.
        if (1 == baseViewHolder.getItemViewType()) {
            Glide.with(MainApp.getInstance())
                    .load(AppUtils.getAvatarSmallUrl(pmDataBean.getUid() + ""))
                    .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                    .into((ImageView) baseViewHolder.getView(R.id.pm_left_head_civ));
            baseViewHolder.getView(R.id.pm_left_head_civ).setOnClickListener(v -> EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(pmDataBean.getUid() + ""))));
        } else {
            Glide.with(MainApp.getInstance())
                    .load(AppUtils.getAvatarSmallUrl(pmDataBean.getUid() + ""))
                    .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                    .into((ImageView) baseViewHolder.getView(R.id.pm_right_head_civ));
            baseViewHolder.getView(R.id.pm_right_head_civ).setOnClickListener(v -> EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(pmDataBean.getUid() + ""))));
        }


    }

}
