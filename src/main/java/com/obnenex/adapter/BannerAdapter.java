/*
 * Adapts advertisement entries for the youth Banner widget. onCreateHolder builds each page in
 * code as a white, rounded, raised CardView holding one center-cropped ImageView. onBindView loads
 * the entry's image URL into that view with Glide, showing a loading placeholder while waiting and
 * an error image on failure. The bind step reaches the image as the card's child at index 0, so
 * the card must keep the image as its first child.
 */
package com.obnenex.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.utils.AppUtils;

import java.util.List;

public class BannerAdapter extends com.youth.banner.adapter.BannerAdapter<AdvertiseBean.DataBean, BannerAdapter.BannerViewHolder> {
    public BannerAdapter(List<AdvertiseBean.DataBean> data) {
        super(data);
    }

    @Override
    public void onBindView(BannerViewHolder holder, AdvertiseBean.DataBean data, int position, int size) {
        // centerCrop fills the whole card area and trims the overflow, matching the ImageView's
        // own scale type.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.picture_loading)
                .error(R.mipmap.picture_error);
        Glide
                .with(MainApp.getInstance())
                .load(data.getImg())
                .apply(options)
                .into((ImageView) holder.cardView.getChildAt(0));
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        CardView cardView = new CardView(parent.getContext());
        cardView.setCardBackgroundColor(MainApp.getInstance().getResources().getColor(R.color.white));
        // dpToPx converts density-independent units to pixels, so the 5dp elevation and 10dp
        // corner radius look the same across screen densities.
        cardView.setCardElevation(AppUtils.dpToPx(5.0F));
        cardView.setRadius(AppUtils.dpToPx(10.0F));

        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cardView.addView(imageView);
        // Both sizes are MATCH_PARENT; the margins leave 25dp on each side and 20dp below so the
        // 5dp card shadow stays visible.
        ViewGroup.MarginLayoutParams viewParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewParams.setMargins(AppUtils.dpToPx(25.0F), 0, AppUtils.dpToPx(25.0F), AppUtils.dpToPx(20.0F));
        cardView.setLayoutParams(viewParams);
        return new BannerViewHolder(cardView);
    }

    /**
     * Holds only the card; onBindView reaches the image through the card's first child rather than
     * through a separate field.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        public BannerViewHolder(@NonNull CardView itemView) {
            super(itemView);
            this.cardView = itemView;
        }
    }
}
