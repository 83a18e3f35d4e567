/*
 * Binds mixed search results to one row layout and picks the kind from the result id: an id
 * containing thread_ is a thread, one containing user_ is a user, and anything else is treated as
 * a forum. The em highlight tags in the matched text become red font tags and are rendered as
 * HTML. A row tap posts a FragmentEvent for the thread detail, user page or forum pager. A follow
 * tap on a user or forum row goes to the OnSearchFollowListener with a uid- or fid- prefix.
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
import com.obnenex.business.section.view.SectionViewPagerFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.SearchBean;
import com.obnenex.utils.AppUtils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchBean.DataBean, BaseViewHolder> {
    /**
     * This stays null until setListener is called, and follow taps are ignored while it is null.
     */
    public OnSearchFollowListener listener;

    public SearchAdapter(@LayoutRes int layoutResId, @Nullable List<SearchBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final SearchBean.DataBean dataBean) {
        // The thread check runs first, so an id is classed as a user only when it does not contain
        // thread_.
        if (dataBean.getId().contains("thread_")) {
            Glide.with(MainApp.getInstance())
                    .load(AppUtils.getAvatarSmallUrl(dataBean.getUid() + ""))
                    .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                    .into((ImageView) baseViewHolder.getView(R.id.search_head_civ));
            // Three spaces separate the reply count, the author and the date.
            String formatText = "回复数：" + dataBean.getReplynum() + "   " + dataBean.getUsername() + "   " + dataBean.getDateline();
            baseViewHolder.setText(R.id.search_sightml_tv, formatText);
            // The search marks hits with em tags. Swapping these for red font tags shows the
            // matched words in red, so a<em>b</em> becomes a<font color="#ff0000">b</font>.
            String formatTitle = dataBean.getSubject().replace("<em>", "<font color=\"#ff0000\">").replace("</em>", "</font>");
            RichTextConfig.RichTextConfigBuild contentBuilder = RichText.fromHtml(formatTitle);
            contentBuilder.autoFix(false);
            contentBuilder.into((TextView) baseViewHolder.getView(R.id.search_name_tv));
            // Threads cannot be followed, so the follow view is hidden. Every branch sets this
            // visibility because rows are recycled between result kinds.
            baseViewHolder.setVisible(R.id.search_follow_tv, false);
            baseViewHolder.getView(R.id.search_rl).setOnClickListener(v -> {
                // The whole id, including its thread_ prefix, is passed as the thread id.
                EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(dataBean.getId(), "")));
            });
        } else if (dataBean.getId().contains("user_")) {
            Glide.with(MainApp.getInstance())
                    .load(AppUtils.getAvatarSmallUrl(dataBean.getUid()))
                    .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                    .into((ImageView) baseViewHolder.getView(R.id.search_head_civ));
            baseViewHolder.setVisible(R.id.search_follow_tv, true);
            String formatTitle = dataBean.getUsername().replace("<em>", "<font color=\"#ff0000\">").replace("</em>", "</font>");
            RichTextConfig.RichTextConfigBuild contentBuilder = RichText.fromHtml(formatTitle);
            contentBuilder.autoFix(false);
            contentBuilder.into((TextView) baseViewHolder.getView(R.id.search_name_tv));
            // A fixed placeholder is shown when the signature fails AppUtils.isValidString.
            baseViewHolder.setText(R.id.search_sightml_tv, AppUtils.isValidString(dataBean.getSightml()) ? dataBean.getSightml() : "他/她还没有填写个人介绍");
            TextView follow = baseViewHolder.getView(R.id.search_follow_tv);
            // The label reflects AppUtils' record of followed users at bind time. The listener
            // receives this TextView so it can relabel it after the follow state changes.
            follow.setText(AppUtils.isFollowedUser(dataBean.getUid() + "") ? "已关注" : "+关注");
            baseViewHolder.getView(R.id.search_rl).setOnClickListener(v -> {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(dataBean.getUid())));
            });
            follow.setOnClickListener(v -> {
                if (listener != null) {
                    // The uid- prefix lets the shared listener tell a user follow from a forum
                    // follow.
                    listener.onFollowClick("uid-", dataBean.getUid(), follow);
                }
            });
        } else {
            Glide.with(MainApp.getInstance())
                    .load(AppUtils.getForumAvatarUrl(dataBean.getFid()))
                    .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                    .into((ImageView) baseViewHolder.getView(R.id.search_head_civ));
            String formatTitle = dataBean.getName().replace("<em>", "<font color=\"#ff0000\">").replace("</em>", "</font>");
            RichTextConfig.RichTextConfigBuild contentBuilder = RichText.fromHtml(formatTitle);
            contentBuilder.autoFix(false);
            contentBuilder.into((TextView) baseViewHolder.getView(R.id.search_name_tv));
            baseViewHolder.setVisible(R.id.search_follow_tv, true);
            baseViewHolder.setText(R.id.search_sightml_tv, AppUtils.isValidString(dataBean.getDescription()) ? dataBean.getDescription() : "该组群还未有简介");
            TextView follow = baseViewHolder.getView(R.id.search_follow_tv);
            // The label reflects AppUtils' record of followed forums when the row is bound.
            follow.setText(AppUtils.isFollowedForum(dataBean.getFid()) ? "已关注" : "+关注");
            baseViewHolder.getView(R.id.search_rl).setOnClickListener(v -> {
                // The forum pager takes a numeric fid, so the string fid is parsed when the row is
                // tapped.
                EventBus.getDefault().post(new FragmentEvent(SectionViewPagerFragment.newInstance(dataBean.getName(), Integer.parseInt(dataBean.getFid()))));
            });
            follow.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFollowClick("fid-", dataBean.getFid(), follow);
                }
            });
        }
    }


    /**
     * This replaces any earlier listener, and later follow taps go to the new one.
     */
    public void setListener(OnSearchFollowListener listener) {
        this.listener = listener;
    }

    /**
     * The prefix is uid- or fid-, the id is the bare user or forum id, and followBut is the tapped
     * label so the receiver can update it.
     */
    public interface OnSearchFollowListener {
        void onFollowClick(String prefix, String id, TextView followBut);
    }
}
