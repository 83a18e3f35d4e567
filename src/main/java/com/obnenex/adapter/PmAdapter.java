/*
 * Binds each private-message conversation to a row by setting the partner's avatar (with a
 * fallback image), username, message text and time. Tapping the avatar opens that user's page
 * through an EventBus FragmentEvent.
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
import com.obnenex.service.bean.PMBean;
import com.obnenex.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PmAdapter extends BaseQuickAdapter<PMBean.DataBean, BaseViewHolder> {

    public PmAdapter(@LayoutRes int layoutResId, @Nullable List<PMBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final PMBean.DataBean pmBean) {
        Glide.with(MainApp.getInstance())
                .load(AppUtils.getAvatarSmallUrl(pmBean.getUid() + ""))
                .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                .into((ImageView) baseViewHolder.getView(R.id.pm_head_civ));
        baseViewHolder.setText(R.id.pm_username_tv, pmBean.getUsername());
        baseViewHolder.setText(R.id.pm_message_tv, pmBean.getMessage());
        baseViewHolder.setText(R.id.pm_time_tv, pmBean.getDateline());

        // Appending to an empty string turns the uid into the String that the user page factory
        // takes.
        baseViewHolder.getView(R.id.pm_head_civ).setOnClickListener(v -> EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(pmBean.getUid() + ""))));
    }

}
