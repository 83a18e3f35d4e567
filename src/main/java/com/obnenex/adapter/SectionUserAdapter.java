/*
 * Binds a forum's thread list. Each row shows the author's avatar and trimmed name, the subject as
 * HTML rich text, the reply count and time, and a VIP icon when the author's uid is in the
 * adapter's VIP list. Both the avatar and the name open the author's page through an EventBus
 * FragmentEvent.
 */
package com.obnenex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.business.personalcenter.view.UserFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.SectionInfoListBean;
import com.obnenex.utils.AppUtils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SectionUserAdapter extends BaseQuickAdapter<SectionInfoListBean.DataBean, BaseViewHolder> {
    /**
     * This list only grows through addVipUids, since nothing here removes entries, and repeated
     * uids do no harm to the contains check.
     */
    private List<Integer> vipUids = new ArrayList<>();

    public SectionUserAdapter(@LayoutRes int layoutResId, @Nullable List<SectionInfoListBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Adding uids does not rebind any rows, so rows already on screen show the new icons only once
     * they are bound again.
     */
    public void addVipUids(List<Integer> vipUids) {
        this.vipUids.addAll(vipUids);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final SectionInfoListBean.DataBean dataBean) {
        Glide.with(MainApp.getInstance())
                .load(AppUtils.getAvatarSmallUrl(dataBean.getUid() + ""))
                .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                .into((ImageView) baseViewHolder.getView(R.id.section_item_head_civ));
        baseViewHolder.setText(R.id.section_item_name_tv, dataBean.getUsername().trim());
        RichTextConfig.RichTextConfigBuild contentBuilder = RichText.fromHtml(dataBean.getSubject());
        contentBuilder.into((TextView) baseViewHolder.getView(R.id.section_item_title_tv));
        // The count is turned into a String because an int argument would select the overload that
        // treats it as a string resource id.
        baseViewHolder.setText(R.id.section_item_comment_tvp, dataBean.getReplynum() + "");
        baseViewHolder.setText(R.id.section_item_time_tv, dataBean.getDateline());
        // setVisible hides the icon as INVISIBLE, so it keeps its space in the row.
        baseViewHolder.setVisible(R.id.section_vip_icon_iv, vipUids.contains(dataBean.getUid()));

        //头像与名字点击跳转
        baseViewHolder.getView(R.id.section_item_head_civ).setOnClickListener(v -> EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(dataBean.getUid() + ""))));
        // The name gets the same handler as the avatar, so either tap opens the author's page.
        baseViewHolder.getView(R.id.section_item_name_tv).setOnClickListener(v -> EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(dataBean.getUid() + ""))));
    }

}
