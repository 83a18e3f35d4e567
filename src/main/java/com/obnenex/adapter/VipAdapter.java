/*
 * Shows membership packages as radio buttons, each labelled with its title and its price on a
 * second line.
 */
package com.obnenex.adapter;

import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.R;
import com.obnenex.service.bean.VipListBean;

import java.util.List;

public class VipAdapter extends BaseQuickAdapter<VipListBean.DataBean.ListBean, BaseViewHolder> {
    public VipAdapter(int layoutResId, @Nullable List<VipListBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipListBean.DataBean.ListBean item) {
        final RadioButton rb = helper.getView(R.id.member_pg_rb);
        // The checked state comes only from the bean's isSelect, so changing the selection means
        // updating the beans and rebinding; the adapter does not track taps itself.
        rb.setChecked(item.isSelect());
        rb.setText(item.getTitle() + "\n龙币：" + item.getMoney());
    }
}
