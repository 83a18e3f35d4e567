/*
 * Shows blocked users, one uid string per row, as an avatar with an unbind button. An unbind tap
 * passes the row's uid to OnUnbindListener when one is set, and removing the row is left to that
 * listener. An avatar tap posts a FragmentEvent with that user's UserFragment on the default
 * EventBus.
 */
package com.obnenex.adapter;

import android.view.View;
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
import com.obnenex.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Public and also set through setOnUnbindListener; while it is null, unbind taps do nothing.
     */
    public OnUnbindListener unbindListener;

    public BlackListAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String uid) {
        // The avatar URL is derived from the uid alone; if it fails to load, the small default
        // head image is shown.
        String avatarSmallUrl = AppUtils.getAvatarSmallUrl(uid);
        Glide
                .with(MainApp.getInstance())
                .load(avatarSmallUrl)
                .apply(new RequestOptions()
                        .error(R.mipmap.homeitem_head_small))
                .into((ImageView) helper.getView(R.id.black_head_civ));
        helper.getView(R.id.black_unbind_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unbindListener != null) {
                    unbindListener.onUnbind(uid);
                }
            }
        });
        helper.getView(R.id.black_head_civ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(uid)));
            }
        });
    }

    public void setOnUnbindListener(OnUnbindListener listener) {
        this.unbindListener = listener;
    }

    public interface OnUnbindListener {
        void onUnbind(String uid);
    }
}
