/*
 * Builds rows for ratings received on the user's posts. Each row shows the rater's avatar and
 * time, a sentence naming the rater and the rated post, the score gained and the reason, with
 * parts coloured by ForegroundColorSpans. The Fragment passed in is used only to read colour
 * resources. Tapping the avatar opens the rater's page through an EventBus FragmentEvent.
 */
package com.obnenex.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.business.personalcenter.view.UserFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.RateBean;
import com.obnenex.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ScoreAdapter extends BaseQuickAdapter<RateBean.DataBean, BaseViewHolder> {
    private Fragment fragment;

    public ScoreAdapter(Fragment fragment, @LayoutRes int layoutResId, @Nullable List<RateBean.DataBean> data) {
        super(layoutResId, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RateBean.DataBean item) {
        Glide.with(MainApp.getInstance())
                .load(AppUtils.getAvatarSmallUrl(item.getUid() + ""))
                .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                .into((ImageView) helper.getView(R.id.score_head_civ));
        helper.setText(R.id.score_time_tv, item.getDateline());
        // The message is used as the post title after its paragraph tags are stripped, so <p>
        // Title </p> becomes Title.
        String postTitle = item.getMessage().replace("<p>", "").replace("</p>", "").trim();
        String content = item.getUsername() + "对你的帖子《" + postTitle + "》进行了评分";
        SpannableString styledContent = new SpannableString(content);
        // The name span covers 0 to the name's length. The title span runs from 《 to one past 》 so
        // both brackets are coloured. For the name Ann and the title T, the sentence
        // Ann对你的帖子《T》进行了评分 gets spans 0–3 and 8–11.
        styledContent.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.score_item_name)), 0, item.getUsername().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledContent.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.colorPrimary)), content.indexOf("《"), content.indexOf("》") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.score_content_tv, styledContent);

        SpannableString score = new SpannableString("您获得了" + item.getScore() + item.getExtcredits());
        // Indices 0 to 4 cover the four-character prefix 您获得了, so only that label takes the medium
        // colour and the score keeps the view's default colour.
        score.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.base_medium_font_color)), 0, 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.score_score_tv, score);

        SpannableString reason = new SpannableString("评分理由：" + item.getReason());
        // Indices 0 to 5 cover the four characters of 评分理由 plus the full-width colon.
        reason.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.base_medium_font_color)), 0, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.score_reason_tv, reason);

        helper.getView(R.id.score_head_civ).setOnClickListener(v -> EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(item.getUid() + ""))));
    }


}
