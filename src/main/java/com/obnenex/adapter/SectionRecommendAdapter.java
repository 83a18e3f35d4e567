/*
 * Binds recommendation entries into rows that show an avatar, a name and a message, grouped under
 * section headers by title. The avatar URL is built from the forum id for entries of type "group"
 * and from the user id for all others. It is loaded with Glide, which falls back to the small
 * default head image on error. A row shows its header only when its title differs from the
 * previous row's title, so each run of equal titles starts with one header.
 */
package com.obnenex.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.service.bean.SectionRecommendBean;
import com.obnenex.utils.AppUtils;

import java.util.List;

public class SectionRecommendAdapter extends BaseQuickAdapter<SectionRecommendBean.DiscoverBean.ListBean, BaseViewHolder> {

    public SectionRecommendAdapter(@LayoutRes int layoutResId, @Nullable List<SectionRecommendBean.DiscoverBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionRecommendBean.DiscoverBean.ListBean item) {
        String avatarUrl = "";
        if ("group".equals(item.getType())) {
            avatarUrl = AppUtils.getForumAvatarUrl(item.getFid());
        } else {
            avatarUrl = AppUtils.getAvatarSmallUrl(item.getUid());
        }
        // Loads through the application context, so the request is not tied to any activity's
        // lifecycle.
        RequestBuilder<Drawable> avatarRequest = Glide.with(MainApp.getInstance()).load(avatarUrl);
        avatarRequest.apply(new RequestOptions().error(R.mipmap.homeitem_head_small));
        avatarRequest.into((ImageView) helper.getView(R.id.recommend_aciv));
        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvContaent, item.getMessage());
        FrameLayout stickHeader = helper.getView(R.id.stick_header);
        TextView headerTitle = helper.getView(R.id.tv_header);
        // The layout position is used to index the data directly, so the previous entry is at
        // position - 1.
        int position = helper.getLayoutPosition();
        if (position == 0) {
            stickHeader.setVisibility(View.VISIBLE);
            headerTitle.setText(getData().get(position).getTitle());
        } else {
            // Example with titles A, A, B: row 0 shows header A, row 1 hides its header, and row 2
            // shows header B. Equal titles that are not next to each other each get their own
            // header.
            if (TextUtils.equals(getData().get(position).getTitle(), getData().get(position - 1).getTitle())) {
                stickHeader.setVisibility(View.GONE);
            } else {
                stickHeader.setVisibility(View.VISIBLE);
                headerTitle.setText(getData().get(position).getTitle());
            }
        }
    }
}
