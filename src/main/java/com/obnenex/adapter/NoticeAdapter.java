/*
 * Binds each notice to a list row: the sender's small avatar (with a fallback image if loading
 * fails), the notice time, and the note rendered as HTML rich text. Tapping the avatar posts a
 * FragmentEvent that opens that user's page. Tapping the row searches the note's HTML for a thread
 * marker and, when one is found, posts an event that opens that thread's detail view.
 */
package com.obnenex.adapter;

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
import com.obnenex.business.personalcenter.view.UserFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.NoticeBean;
import com.obnenex.utils.AppUtils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean.DataBean, BaseViewHolder> {

    public NoticeAdapter(@LayoutRes int layoutResId, @Nullable List<NoticeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoticeBean.DataBean item) {
        Glide.with(MainApp.getInstance())
                .load(AppUtils.getAvatarSmallUrl(item.getUid() + ""))
                .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                .into((ImageView) helper.getView(R.id.notice_head_civ));
        helper.setText(R.id.notice_time_tv, item.getDateline());

        // The note is held in a final local so the row click listener searches the same HTML that
        // was rendered.
        final String note = item.getNote();
        RichTextConfig.RichTextConfigBuild contentBuilder = RichText.fromHtml(note);
        contentBuilder.autoFix(false);
        contentBuilder.into((TextView) helper.getView(R.id.notice_content_tv));
        helper.getView(R.id.notice_head_civ).setOnClickListener(v -> {
            EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(item.getUid() + "")));
        });
        helper.getView(R.id.notice_rl).setOnClickListener(v -> {
            // A note without the thread marker ignores the tap.
            if (note.contains("dataitem=\"thread_")) {
                // Worked example: for a note containing dataitem="thread_42" the remaining text
                // begins 42", and the next step cuts it at the quote to give "42".
                String afterMarker = note.substring(note.indexOf("dataitem=\"thread_") + 17);
                //跳过 17 个字符的 dataitem="thread_ 前缀，取到下一个双引号为止
                String threadId = afterMarker.substring(0, afterMarker.indexOf("\""));
                EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(threadId, "")));
            }
        });
    }


}
