/*
 * Lists a thread's rating log. Each row shows the rater's avatar, name and time, a score line, and
 * the reason when one is given. Tapping the avatar opens the rater's page through an EventBus
 * FragmentEvent.
 */
package com.obnenex.adapter;

import android.widget.ImageView;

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
import com.obnenex.service.bean.ThreadDetailBean;
import com.obnenex.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class RateLogAdapter extends BaseQuickAdapter<ThreadDetailBean.DataBean.RatelogBean, BaseViewHolder> {
    public RateLogAdapter(@LayoutRes int layoutResId, @Nullable ArrayList<ThreadDetailBean.DataBean.RatelogBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ThreadDetailBean.DataBean.RatelogBean ratelogBean) {
        Glide.with(MainApp.getInstance())
                .load(AppUtils.getAvatarSmallUrl(ratelogBean.getUid() + ""))
                .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                .into((ImageView) baseViewHolder.getView(R.id.score_head_civ));
        baseViewHolder.setText(R.id.score_name_tv, ratelogBean.getUsername());
        baseViewHolder.setText(R.id.score_time_tv, ratelogBean.getDateline());
        // Joins a plus sign, the score and the coin name that AppUtils maps from the extcredits
        // field. For example, a score of 5 shows as +5 followed by that name.
        baseViewHolder.setText(R.id.score_count_tv, "+" + ratelogBean.getScore() + AppUtils.getCoinName(ratelogBean.getExtcredits()));
        // In this library setGone's flag means visible: a valid reason shows the reason view, and
        // any other reason removes it from the layout.
        if (AppUtils.isValidString(ratelogBean.getReason())) {
            baseViewHolder.setGone(R.id.score_reason_tv, true);
        } else {
            baseViewHolder.setGone(R.id.score_reason_tv, false);
        }
        // The text is set on both paths so a recycled row never shows the previous item's reason.
        baseViewHolder.setText(R.id.score_reason_tv, ratelogBean.getReason());

        baseViewHolder.getView(R.id.score_head_civ).setOnClickListener(v ->
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(ratelogBean.getUid() + ""))));
    }
}
