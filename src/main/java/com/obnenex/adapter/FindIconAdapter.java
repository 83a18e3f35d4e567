/*
 * Binds icon-grid entries. Deletable entries show the first character of their title over a shaped
 * background instead of an image. Other entries load their image URL through Glide with 2dp
 * rounded corners, except the add entry, which loads a local drawable. The delete badge shows
 * according to isShowDelete, and its taps go through the adapter's child-click mechanism so the
 * owner handles removal.
 */
package com.obnenex.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.service.bean.FindIconListBean;
import com.obnenex.ui.RoundedCornersTransformation;
import com.obnenex.utils.AppUtils;

import java.util.List;

public class FindIconAdapter extends BaseQuickAdapter<FindIconListBean.FindIiconBean, BaseViewHolder> {
    public FindIconAdapter(@LayoutRes int layoutResId, @Nullable List<FindIconListBean.FindIiconBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseViewHolder helper, FindIconListBean.FindIiconBean item) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.picture_loading)
                .transform(new RoundedCornersTransformation(MainApp.getInstance(), AppUtils.dpToPx(2.0F)))
                .error(R.mipmap.picture_error);
        // setGone shows the letter view only for deletable entries and removes it from the layout
        // for all others.
        helper.setGone(R.id.find_icon_title_iv, item.isCanDelete());
        if (item.isCanDelete()) {
            // The title must be non-empty here, because substring(0, 1) throws on an empty string.
            helper.setText(R.id.find_icon_title_iv, item.getIconTitle().substring(0, 1));
            helper.setImageResource(R.id.find_icon_iv, R.drawable.shape_find_icon_bg);
        } else {
            Glide
                    .with(MainApp.getInstance())
                    .load(item.getIconTitle().equals("添加") && TextUtils.isEmpty(item.getFindAdress()) ? Integer.valueOf(R.mipmap.find_add) : item.getIconImgUrl())
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.find_icon_iv));
        }
        helper.setText(R.id.find_title_tv, item.getIconTitle());
        helper.setGone(R.id.find_icon_delete, item.isShowDelete());
        // Taps on the delete badge go to the OnItemChildClickListener set on this adapter, not to
        // a listener defined here.
        helper.addOnClickListener(R.id.find_icon_delete);
    }
}
