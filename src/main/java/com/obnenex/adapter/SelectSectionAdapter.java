/*
 * Lists forum sections by name and reports a tap on a row to one optional listener, passing the
 * section's name and fid. Taps that happen before setListener is called are ignored.
 */
package com.obnenex.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.R;
import com.obnenex.service.bean.SectionListBean;

import java.util.List;

public class SelectSectionAdapter extends BaseQuickAdapter<SectionListBean.ForumlistBean, BaseViewHolder> {

    private SectionSelectListener listener;

    public SelectSectionAdapter(@LayoutRes int layoutResId, @Nullable List<SectionListBean.ForumlistBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionListBean.ForumlistBean item) {
        helper.setText(R.id.select_name_tv, item.getName());
        // A new listener is attached on each bind, so a recycled row reports the item it currently
        // shows. The field is read at click time, so calling setListener after binding still takes
        // effect.
        helper.getView(R.id.select_section_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSectionSelected(item.getName(), item.getFid());
                }
            }
        });
    }

    /**
     * Callback that receives the chosen section's display name and fid.
     */
    public interface SectionSelectListener {
        void onSectionSelected(String name, int fid);
    }

    public void setListener(SectionSelectListener listener) {
        this.listener = listener;
    }
}
