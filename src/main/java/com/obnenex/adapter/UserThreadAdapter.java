/*
 * Renders a user's activity in one of two layouts, picked once by threadMode at construction. In
 * thread mode, a row shows the subject HTML, date, last replier and reply count, and a tap opens
 * the thread. Otherwise a row shows the poster's avatar, name and formatted time. It also splits
 * the message HTML into a referenced "@name" line, a timestamp and the body, and a tap opens the
 * thread together with the item id. All navigation is done by posting FragmentEvent on EventBus.
 */
package com.obnenex.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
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
import com.obnenex.business.personalcenter.view.UserFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.UserThreadBean;
import com.obnenex.utils.AppUtils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class UserThreadAdapter extends BaseQuickAdapter<UserThreadBean.DataBean, BaseViewHolder> {
    /**
     * Final, so an adapter renders one layout for its whole life; the item layout passed in must
     * contain the views for that mode.
     */
    private final boolean threadMode;

    public UserThreadAdapter(@LayoutRes int layoutResId, @Nullable List<UserThreadBean.DataBean> data, boolean threadMode) {
        super(layoutResId, data);
        this.threadMode = threadMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserThreadBean.DataBean item) {
        if (threadMode) {//帖子模式
            helper.setText(R.id.theme_time_tv, item.getDateline());
            helper.setText(R.id.theme_lastreply_tv, "最后回复：" + item.getUsername());
            helper.setText(R.id.theme_replycount_tv, "" + item.getReplynum());
            RichTextConfig.RichTextConfigBuild htmlParser = RichText.fromHtml(item.getSubject());
            htmlParser.autoFix(false);
            // Ties the parsed subject to this adapter instance through RichText.bind.
            htmlParser.bind(UserThreadAdapter.this);
            htmlParser.into((TextView) helper.getView(R.id.theme_content_nftv));
            helper.getView(R.id.theme_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(item.getId(), "")));
                }
            });
            // Returns so that none of the reply-layout views below are touched in thread mode.
            return;
        }
        RequestBuilder<Drawable> avatarRequest = Glide.with(MainApp.getInstance()).load(AppUtils.getAvatarSmallUrl(item.getUid()));
        avatarRequest.apply(new RequestOptions().error(R.mipmap.homeitem_head_small));
        avatarRequest.into((ImageView) helper.getView(R.id.about_head_civ));
        helper.setText(R.id.aboutme_name_tv, item.getUsername().trim());
        helper.setText(R.id.about_time_tv, AppUtils.formatFullTime(item.getDateline()));
        String atUser = "";
        String message = item.getMessage();
        // Mention-style messages are detected by an `">@` sequence together with a closing div.
        // Others take the else branch.
        if (message.contains("\">@") && message.contains("</div>")) {
            // The offset of 2 skips `">`, so the name starts at "@" and runs to the first "</a>".
            // For example, `">@bob</a>: hi</div>` gives atName "@bob", and after the 4-character
            // "</a>" the reference becomes "@bob: hi".
            String atName = message.substring(message.indexOf("\">@") + 2, message.indexOf("</a>"));
            try {
                // If "</div>" comes before the rest of the text, the substring throws and atUser
                // stays empty.
                atUser = atName + message.substring(message.indexOf("</a>") + 4, message.indexOf("</div>"));
            } catch (StringIndexOutOfBoundsException e) {
            }

            // 11 skips "timestamp\">"; without the span tags the substring throws and time stays
            // empty.
            String time = "";
            try {
                time = message.substring(message.indexOf("timestamp\">") + 11, message.indexOf("</span>"));
            } catch (StringIndexOutOfBoundsException e) {
            }
            // The body is whatever follows the 18-character closing sequence of three divs.
            message = message.substring(message.indexOf("</div></div></div>") + 18);
            helper.setText(R.id.about_mytime_tv, time);
        } else {
            // Without a mention block, the reference line is built as "@author:subject" from the
            // thread author and subject.
            atUser = "@" + item.getT_author() + ":" + item.getSubject();
            // Clears a timestamp left from a recycled row.
            helper.setText(R.id.about_mytime_tv, "");
        }
        //消息内容处理
        RichTextConfig.RichTextConfigBuild commentParser = RichText.fromHtml(message);
        commentParser.autoFix(false);
        // The body and the reference line are parsed separately and go into their own text views.
        commentParser.into((TextView) helper.getView(R.id.about_content_tv));
        //引用内容处理
        RichTextConfig.RichTextConfigBuild refParser = RichText.fromHtml(atUser);
        refParser.autoFix(false);
        refParser.into((TextView) helper.getView(R.id.about_mycontent_tv));
        //监听
        helper.getView(R.id.about_head_civ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(item.getUid())));
            }
        });
        helper.getView(R.id.aboutme_name_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(item.getUid())));
            }
        });
        helper.getView(R.id.aboutme_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thread id comes from tid when it is a valid string, and from the item id
                // otherwise. The item id is always passed as the second argument.
                String threadId = AppUtils.isValidString(item.getTid()) ? item.getTid() : item.getId();
                EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(threadId, item.getId())));
            }
        });
    }
}
