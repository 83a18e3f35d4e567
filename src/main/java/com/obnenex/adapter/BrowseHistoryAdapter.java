/*
 * Shows browsing-history entries, each one string of the form "<thread id>longkonghistory<title>".
 * The row displays the title, and a tap posts a FragmentEvent opening NewThreadDetailFragment for
 * the id, with an empty second argument.
 */
package com.obnenex.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.R;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BrowseHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BrowseHistoryAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView titleView = helper.getView(R.id.browse_history_nftv);
        // split takes a regex. "123longkonghistoryHello" gives ["123", "Hello"], and any text
        // after a second separator is ignored.
        final String[] parts = item.split("longkonghistory");
        if (parts == null || parts.length < 2) {
            // Entries without the separator bind nothing, so the row keeps whatever text and
            // listener it had last.
            return;
        }
        titleView.setText(parts[1]);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(parts[0], "")));
            }
        });
    }
}
