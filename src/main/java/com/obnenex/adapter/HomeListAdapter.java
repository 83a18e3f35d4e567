/*
 * Binds home feed entries in one of three shapes, chosen from the content. A reply that quotes
 * another post is found by markers in the message; a reply to a thread has an id containing
 * "post_"; anything else is a plain thread with its own title. Each shape toggles the title and
 * quoted-reply views, renders HTML through RichText and picks which reply count to show. Users
 * added through addVipUids get a badge. Avatar and name taps open the user's UserFragment, and a
 * row tap opens the thread, all through FragmentEvent on the default EventBus. The first bind of
 * position 1 also hooks a one-time pre-draw callback that logs startup time.
 */
package com.obnenex.adapter;

import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.obnenex.service.bean.HomeListBean;
import com.obnenex.timing.StartupTimer;
import com.obnenex.ui.view.NoFocusTextView;
import com.obnenex.utils.AppUtils;
import com.zzhoujay.richtext.RichText;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseQuickAdapter<HomeListBean.DataBean, BaseViewHolder> {
    /**
     * Grows with each addVipUids call; duplicates are kept but do not change the contains check
     * below.
     */
    private List<Integer> vipUids = new ArrayList<>();
    /**
     * Makes sure the startup timing hook is attached only once per adapter, even though position 1
     * is rebound whenever its row is recycled.
     */
    private boolean firstItemShown = false;

    public HomeListAdapter(@LayoutRes int layoutResId, @Nullable List<HomeListBean.DataBean> data) {
        super(layoutResId, data);
    }

    public void addVipUids(List<Integer> vipUids) {
        this.vipUids.addAll(vipUids);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeListBean.DataBean item) {
        if (helper.getPosition() == 1 && !firstItemShown) {
            firstItemShown = true;
            View homeItemRl = helper.getView(R.id.home_item_rl);
            homeItemRl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the log runs only for the first frame
                    // this row draws.
                    homeItemRl.getViewTreeObserver().removeOnPreDrawListener(this);
                    StartupTimer.logElapsed();
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            return false;
                        }
                    });
                    // Returning true lets the frame draw as usual.
                    return true;
                }
            });
        }

        String avatarSmallUrl = AppUtils.getAvatarSmallUrl(item.getUid());
        Glide
                .with(MainApp.getInstance())
                .load(avatarSmallUrl)
                .apply(new RequestOptions()
                        .error(R.mipmap.homeitem_head_small))
                .into((ImageView) helper.getView(R.id.home_item_head_civ));
        helper.setText(R.id.home_item_name_tv, item.getUsername().trim());
        // Integer.parseInt throws NumberFormatException for a uid that is not decimal digits, so
        // uids must be numeric strings.
        helper.setGone(R.id.home_item_vip_icon_iv, vipUids.contains(Integer.parseInt(item.getUid())));
        NoFocusTextView contentView = helper.getView(R.id.home_item_content_tv);
        String message = item.getMessage();
        // Both markers must be present: "dataitem=\"name_" identifies quote markup, and the
        // closing-tag run marks where the quote ends. For "<div
        // dataitem=\"name_1\">Q</span></a></div></div></div>R", the quote view gets everything
        // before the run and the content view gets "R".
        if (message.contains("dataitem=\"name_") && message.contains("</span></a></div></div></div>")) {
            int index = message.indexOf("</span></a></div></div></div>");
            String quoteText = message.substring(0, index);
            // 29 is the length of "</span></a></div></div></div>", so replyText starts right
            // after the quote's closing tags.
            String replyText = message.substring(index + 29);
            helper.setGone(R.id.home_item_title_tv, false);
            helper.setGone(R.id.home_item_replycontent_tv, true);
            RichText
                    .fromHtml(quoteText)
                    .autoFix(false)
                    .into((TextView) helper.getView(R.id.home_item_replycontent_tv));
            RichText
                    .fromHtml(replyText)
                    .autoFix(false)
                    .into(contentView);
            helper.setText(R.id.home_item_comment_tvp, "" + item.getReplynum());
        } else if (item.getId().contains("post_")) {
            helper.setGone(R.id.home_item_title_tv, false);
            helper.setGone(R.id.home_item_replycontent_tv, true);
            RichText
                    .fromHtml("回复主题：" + item.getSubject())
                    .autoFix(false)
                    .into((TextView) helper.getView(R.id.home_item_replycontent_tv));
            RichText
                    .fromHtml(item.getMessage())
                    .autoFix(false)
                    .into(contentView);
            helper.setText(R.id.home_item_comment_tvp, "" + item.getT_replynum());
        } else {
            // Plain threads show the title view and hide the quoted-reply view. Every branch sets
            // both views because rows are recycled.
            helper.setGone(R.id.home_item_title_tv, true);
            helper.setGone(R.id.home_item_replycontent_tv, false);
            helper.setText(R.id.home_item_title_tv, item.getSubject());
            RichText
                    .fromHtml(item.getMessage())
                    .autoFix(false)
                    .into(contentView);
            helper.setText(R.id.home_item_comment_tvp, "" + item.getReplynum());
        }
        // Feed rows use relative time, unlike the full timestamp used in the mentions list.
        helper.setText(R.id.home_item_time_tv, AppUtils.formatRelativeTime(item.getDateline()));
        helper.getView(R.id.home_item_head_civ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(item.getUid())));
            }
        });
        helper.getView(R.id.home_item_name_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(item.getUid())));
            }
        });
        // Tapping anywhere on the row opens the entry's id as given, which for thread replies
        // still contains "post_".
        helper.getView(R.id.home_item_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(item.getId(), "")));
            }
        });
    }
}
