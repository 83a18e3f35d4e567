/*
 * Shows a list of titles and highlights one row, tracked by index, with the primary color while
 * the rest use the base background. selectByTitle looks up the row with a matching title, makes it
 * the selected row, redraws the list and scrolls the row into view. It does nothing while locked
 * is set, when the title is empty, or when that title is already selected.
 */
package com.obnenex.adapter;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.R;
import com.obnenex.service.bean.RecommondTitleBean;

import java.util.List;

public class RecommendTitleAdapter extends BaseQuickAdapter<RecommondTitleBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted before any selection. selectByTitle reads the
     * data at this index, so the index must stay inside the list.
     */
    private int selectedPosition;
    public boolean locked = false;

    public RecommendTitleAdapter(@LayoutRes int layoutResId, @Nullable List<RecommondTitleBean> data) {
        super(layoutResId, data);
    }

    /**
     * Scrolls only when needed. The bounds are inclusive, so a row sitting exactly at the first or
     * last visible slot, which may be only partly shown, is scrolled to as well.
     */
    private void ensureVisible(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        if (manager == null) {
            return;
        }
        int firstVisible = manager.findFirstVisibleItemPosition();
        int lastVisible = manager.findLastVisibleItemPosition();
        if (position <= firstVisible || position >= lastVisible) {
            manager.scrollToPosition(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommondTitleBean item) {
        helper.setText(R.id.recommend_title_tv, item.getTitle());
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.recommend_title_tv, R.color.colorPrimary);
        } else {
            helper.setBackgroundRes(R.id.recommend_title_tv, R.color.base_bg_color);
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full redraw is needed because the previously highlighted row must also be rebound to
        // lose its color.
        notifyDataSetChanged();
    }

    public void selectByTitle(String title) {
        if (locked) {
            return;
        }
        // Returns early when the requested title already belongs to the selected row, which avoids
        // a redraw and a scroll.
        if (TextUtils.equals(title, getData().get(selectedPosition).getTitle())) {
            return;
        }
        if (TextUtils.isEmpty(title)){
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(getData().get(i).getTitle(), title)) {
                setSelectedPosition(i);
                ensureVisible(i);
                return;
            }
        }
    }
}
