/*
 * Binds each mention or reply record to a list row: the avatar, the trimmed name and a full
 * timestamp, then two HTML blocks drawn through RichText. Plain string searches split the message
 * into a quoted part (mycontent) and the reply body. When the message has no "\">@" marker, the
 * quoted part is built from the thread author and subject instead. Tapping the avatar or the name
 * posts a FragmentEvent carrying a UserFragment for the record's uid onto the default EventBus.
 */
package com.obnenex.adapter;

import android.view.View;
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
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.AboutMeBean;
import com.obnenex.utils.AppUtils;
import com.zzhoujay.richtext.RichText;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AboutMeAdapter extends BaseQuickAdapter<AboutMeBean.DataBean, BaseViewHolder> {
    public AboutMeAdapter(@LayoutRes int layoutResId, @Nullable List<AboutMeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AboutMeBean.DataBean item) {
        String avatarSmallUrl = AppUtils.getAvatarSmallUrl(item.getUid());
        Glide
                .with(MainApp.getInstance())
                .load(avatarSmallUrl)
                .apply(new RequestOptions()
                        .error(R.mipmap.homeitem_head_small))
                .into((ImageView) helper.getView(R.id.about_head_civ));
        helper.setText(R.id.aboutme_name_tv, item.getUsername().trim());
        helper.setText(R.id.about_time_tv, AppUtils.formatFullTime(item.getDateline()));
        String originContent = item.getMessage();
        // All three start empty, so a failure inside the try below still leaves strings to render
        // and set.
        String atName = "", mycontent = "", time = "";
        if (originContent.contains("\">@")) {
            // The +2 skips the quote and bracket, so the name keeps its "@". For `<a
            // href="u">@Bob</a>: hi</div>` this gives "@Bob", and the next line makes mycontent
            // "@Bob: hi".
            atName = originContent.substring(originContent.indexOf("\">@") + 2, originContent.indexOf("</a>"));
            try {
                mycontent = atName + originContent.substring(originContent.indexOf("</a>") + 4, originContent.indexOf("</div>"));
                // 11 is the length of "timestamp\">", so time is the text between that marker and
                // the first "</span>".
                time = originContent.substring(originContent.indexOf("timestamp\">") + 11, originContent.indexOf("</span>"));
            } catch (Exception e) {
                AppUtils.showToast("部分内容解析错误");
            }
            // 18 is the length of "</div></div></div>"; the text after it is the reply body shown
            // in about_content_tv.
            originContent = originContent.substring(originContent.indexOf("</div></div></div>") + 18);
            helper.setText(R.id.about_mytime_tv, time);
        } else {
            // With no quote markup, the quoted line reads "@author:subject" and originContent
            // stays the whole message.
            mycontent = "@" + item.getT_author() + ":" + item.getSubject();
            // Clears a time left from a recycled row.
            helper.setText(R.id.about_mytime_tv, "");
        }
        RichText
                .fromHtml(originContent)
                .autoFix(false)
                .into((TextView) helper.getView(R.id.about_content_tv));
        RichText
                .fromHtml(mycontent)
                .autoFix(false)
                .into((TextView) helper.getView(R.id.about_mycontent_tv));
        helper.getView(R.id.about_head_civ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(item.getUid())));
            }
        });
        helper.getView(R.id.aboutme_name_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(item.getUid())));
            }
        });
    }
}
