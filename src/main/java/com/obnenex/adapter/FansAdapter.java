/*
 * Binds follower entries: an avatar from the numeric uid, the user name, and the signature, with
 * fixed placeholder text when the signature is empty. The follow button's label shows the current
 * follow state. A tap maps that label to a "follow" or "unfollow" action and passes it to
 * OnFollowClickListener with the uid and row position. The adapter never changes the label itself,
 * so the caller has to refresh the row or its text before the next tap will send the opposite
 * action.
 */
package com.obnenex.adapter;

import android.text.TextUtils;
import android.view.View;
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
import com.obnenex.service.bean.FansListBean;
import com.obnenex.utils.AppUtils;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter<FansListBean.DataBean, BaseViewHolder> {
    public OnFollowClickListener followListener;

    public FansAdapter(@LayoutRes int layoutResId, @Nullable List<FansListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FansListBean.DataBean item) {
        // getUid is an int here; appending "" turns it into the string form used for the avatar
        // URL and the follow lookup.
        String avatarSmallUrl = AppUtils.getAvatarSmallUrl(item.getUid() + "");
        Glide
                .with(MainApp.getInstance())
                .load(avatarSmallUrl)
                .apply(new RequestOptions()
                        .error(R.mipmap.homeitem_head_small))
                .into((ImageView) helper.getView(R.id.fans_head_civ));
        helper.setText(R.id.fans_name_tv, item.getUsername());
        if (TextUtils.isEmpty(item.getSightml())) {
            helper.setText(R.id.fans_sightml_tv, "他/她还没有介绍信息");
        } else {
            helper.setText(R.id.fans_sightml_tv, item.getSightml());
        }
        final TextView fansFollowTv = helper.getView(R.id.fans_follow_tv);
        // The button's label is the follow state, taken from AppUtils.isFollowedUser at bind time.
        fansFollowTv.setText(AppUtils.isFollowedUser(item.getUid() + "") ? "已关注" : "+关注");
        fansFollowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followListener != null) {
                    // The action is read from the label at tap time, not from the bound state:
                    // "+关注" sends "follow", and any other text sends "unfollow".
                    String action = "+关注".equals(fansFollowTv.getText().toString()) ? "follow" : "unfollow";
                    // getLayoutPosition is taken at tap time, so it stays correct if rows moved
                    // after binding.
                    followListener.onFollowClick(action, item.getUid(), helper.getLayoutPosition());
                }
            }
        });
    }

    public void setOnFollowClickListener(OnFollowClickListener followListener) {
        this.followListener = followListener;
    }

    public interface OnFollowClickListener {
        void onFollowClick(String action, int uid, int position);
    }
}
