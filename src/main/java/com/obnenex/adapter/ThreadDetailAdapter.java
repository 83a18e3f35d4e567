/*
 * Renders each post of a thread: avatar, author name, floor number, time, rating count and the
 * HTML body through RichText. When the body opens with a quote block, the quote goes into a
 * separate view. Text sizes and line spacing are adapter-wide state; setTextScale and
 * setLineSpacing change them and redraw every row. threadAuthorId, currentUid, threadId and vipIds
 * should be set before rows bind, because convert reads them for the author tag, the edit button,
 * the edit ids and the VIP icon. Navigation is done by posting FragmentEvent on EventBus, while
 * reply, score, edit, quote-jump and long-press actions go to optional listeners. Body links pass
 * through LinkFilter, and images through RichImageHandler for sizing and ImageClickHandler for
 * viewing.
 */
package com.obnenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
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
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.PresenterFragment;
import com.obnenex.business.personalcenter.view.UserFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.business.thread.view.PictureFragment;
import com.obnenex.business.thread.view.ScoreListFragment;
import com.obnenex.event.FavoriteEvent;
import com.obnenex.event.FragmentEvent;
import com.obnenex.service.bean.ThreadDetailBean;
import com.obnenex.ui.AngentWebViewActivity;
import com.obnenex.ui.view.NoFocusTextView;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.AppUtils;
import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.SimpleImageFixCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情adapter
 */
public class ThreadDetailAdapter extends BaseQuickAdapter<ThreadDetailBean.DataBean, BaseViewHolder> {

    private LinkListener linkListener;
    private LongClickListener longClickListener;
    private ScoreListener scoreListener;
    private ReplyListener replyListener;
    private EditListener editListener;
    /**
     * Compared with each post's author id to decide whether the owner tag is appended to the name.
     * The empty default keeps that comparison from being made on null.
     */
    private String threadAuthorId = "";
    /**
     * Compared with each post's author id; only matching posts get a visible edit button.
     */
    private String currentUid = "";
    private String threadId;
    /**
     * Base sizes in dp at scale 0. setTextScale adds 2 dp per step to each size except
     * lineSpacing.
     */
    private float contentTextSize = 14;
    /**
     * In dp; convert turns it into pixels for every content view.
     */
    private float lineSpacing = 2;
    private float receivedTextSize = 13;
    private float nameTextSize = 10;
    private float louTextSize = 10;
    private float timeTextSize = 8;
    private float actionTextSize = 12;


    /**
     * Author ids whose posts show the VIP icon. addVipIds only appends, so repeated ids can pile
     * up, which does not affect the contains check.
     */
    private List<Integer> vipIds = new ArrayList<>();
    /**
     * Passed to RichText.bind so the parsed text is tied to this fragment.
     */
    private PresenterFragment host;

    public ThreadDetailAdapter(PresenterFragment host, @LayoutRes int layoutResId, @Nullable List<ThreadDetailBean.DataBean> data) {
        super(layoutResId, data);
        this.host = host;
    }

    /**
     * Returns true when the link has been consumed, so the RichText click listener reports it as
     * handled. For a thread link, the id is everything after "thread/" (7 characters), so a link
     * ending in "thread/123" opens thread "123". The "javascript:;" placeholder is swallowed
     * without doing anything.
     */
    private static boolean handleLink(String link) {
        if (!AppUtils.isValidString(link)) {
            return false;
        }
        if (link.contains("http://lkong.cn/thread/")) { //帖子内部跳转
            String threadId = link.substring(link.indexOf("thread/") + 7);
            EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(threadId, "")));
            return true;
        } else if ("javascript:;".equals(link)) {
            //不跳转，拦截掉
            return true;
        } else if (link.contains("yousuu")) {
            // The activity is started from the application context, which Android only allows with
            // FLAG_ACTIVITY_NEW_TASK.
            MainApp.getInstance().startActivity(new Intent(MainApp.getInstance(), AngentWebViewActivity.class).putExtra("WEBVIEW_URL", link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
        // Every other link is reported as not handled.
        return false;
    }

    public void addVipIds(List<Integer> ids) {
        vipIds.addAll(ids);
    }

    public void setThreadId(String tid) {
        this.threadId = tid;
    }

    public void setCurrentUid(String id) {
        this.currentUid = id;
    }

    public void setThreadAuthorId(String id) {
        this.threadAuthorId = id;
    }

    /**
     * Example: scale 2 gives content 18, quoted 17, name 14, floor 14, time 12 and action 16 dp.
     * Negative scales shrink the sizes by the same steps.
     */
    public void setTextScale(int scale) {
        contentTextSize = 14 + (scale * 2);
        receivedTextSize = 13 + (scale * 2);
        nameTextSize = 10 + (scale * 2);
        louTextSize = 10 + (scale * 2);
        timeTextSize = 8 + (scale * 2);
        actionTextSize = 12 + (scale * 2);
        notifyDataSetChanged();
    }

    /**
     * Rows are recycled, so every bind re-applies sizes, visibility and listeners for both the
     * quoted and plain branches. Otherwise a row could keep state left over from another post.
     */
    @Override
    protected void convert(BaseViewHolder helper, ThreadDetailBean.DataBean bean) {
        //赋值
        TextView contentTv = helper.getView(R.id.thread_content_tv);
        final NoFocusTextView receivedContentTv = helper.getView(R.id.thread_received_content_tv);
        TextViewPlus nameTvp = helper.getView(R.id.thread_item_name_tv);
        TextView louTvp = helper.getView(R.id.thread_item_lou_tvp);
        TextView timeTv = helper.getView(R.id.thread_item_time_tv);
        TextViewPlus actionTvp = helper.getView(R.id.thread_edit_iv);
        TextViewPlus scoreIv = helper.getView(R.id.thread_score_iv);
        TextViewPlus replyIv = helper.getView(R.id.thread_reply_post_iv);

        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);
        contentTv.setLineSpacing(AppUtils.dpToPx(lineSpacing), 1f);
        receivedContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, receivedTextSize);
        receivedContentTv.setLineSpacing(AppUtils.dpToPx(lineSpacing), 1f);
        nameTvp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nameTextSize);
        louTvp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, louTextSize);
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, timeTextSize);
        actionTvp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, actionTextSize);
        scoreIv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, actionTextSize);
        replyIv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, actionTextSize);

        // Only the first-floor post carries the thread's favourite state. The event is posted each
        // time that row binds, including when it scrolls back into view.
        if (1 == bean.getLou()) {
            //帖子是否被收藏
            EventBus.getDefault().post(new FavoriteEvent(bean.isFavorite(), threadId));
        }

        RequestBuilder<Drawable> avatarRequest = Glide.with(MainApp.getInstance()).load(AppUtils.getAvatarSmallUrl(bean.getAuthorid()));
        avatarRequest.apply(new RequestOptions().error(R.mipmap.homeitem_head_small));
        avatarRequest.into((ImageView) helper.getView(R.id.thread_item_head_civ));

        ImageView quoteIv = helper.getView(R.id.thread_jump_iv);
        String message = bean.getMessage();
        //填充作者
        if (threadAuthorId.equals(bean.getAuthorid())) {
            // The tag is 4 characters long (parentheses included), so the span from length - 4
            // colors just the tag. For author "abc" the text is 7 characters and the colored range
            // is 3 to 7.
            String nameStr = bean.getAuthor() + "(龙珠)";
            SpannableString ss = new SpannableString(nameStr);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#93aacc")), nameStr.length() - 4, nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameTvp.setText(ss);
        } else {
            nameTvp.setText(bean.getAuthor());
        }
        //是否是vip
        helper.setGone(R.id.thread_vip_icon_iv, vipIds.contains(Integer.parseInt(bean.getAuthorid())));
        //时间
        helper.setText(R.id.thread_item_time_tv, bean.getDateline());
        //楼层
        helper.setText(R.id.thread_item_lou_tvp, bean.getLou() + "楼");
        //分数记录
        final List ratelog = bean.getRatelog();
        TextView scoreInfoTv = helper.getView(R.id.thread_score_info_tv);
        if (ratelog != null && ratelog.size() > 0) {
            // The colored span runs from after the 2-character prefix up to the 3-character
            // suffix, so only the count is highlighted. For example, 12 ratings give "已有12次评分"
            // with the range 2 to 4 colored.
            SpannableString ss = new SpannableString("已有" + ratelog.size() + "次评分");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa00f")), 2, ss.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreInfoTv.setVisibility(View.VISIBLE);
            scoreInfoTv.setText(ss);
            scoreInfoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The raw list is cast to ArrayList for the fragment factory, which requires
                    // the bean to hold an ArrayList.
                    EventBus.getDefault().post(new FragmentEvent(ScoreListFragment.newInstance((ArrayList) ratelog)));
                }
            });
        } else {
            scoreInfoTv.setVisibility(View.GONE);
        }
        String postId = "";
        // A post is treated as quoting only when both the quote-block marker and a name dataitem
        // appear. Any other message is rendered whole in the else branch.
        if (AppUtils.isValidString(message) && message.contains("<blockquote class='lkquote'><font size=\"2\">") && message.contains("dataitem=\"name_")) {
            //引用格式
            quoteIv.setVisibility(View.VISIBLE);

            String pstatus = "";
            if (message.contains("<i class=\"pstatus\"> 本帖最后由")) {
                // Keeps the edit notice, which is everything up to and including the first "<br
                // />" (6 characters), so it can be put back in front of the body later.
                pstatus = message.substring(0, message.indexOf("<br />") + 6);
            }
            // 28 is the length of "<blockquote class='lkquote'>", so quoteAndBody starts right
            // inside the quote.
            String quoteAndBody = message.substring(message.indexOf("<blockquote class='lkquote'>") + 28);
            //获得被引用部分
            String quoteContent = quoteAndBody.substring(0, quoteAndBody.indexOf("</blockquote>"));
            //正文部分
            String content = quoteAndBody.substring(quoteAndBody.indexOf("</blockquote>") + 13);

            // setGone with true makes the quote view visible. The plain branch hides it again for
            // recycled rows.
            helper.setGone(R.id.thread_received_content_tv, true);
            // The quote is parsed without the image fixer, the link filter or the image-click
            // handler that the body uses.
            RichTextConfig.RichTextConfigBuild htmlParser = RichText.fromHtml(quoteContent);
            htmlParser.autoFix(false);
            htmlParser.bind(host);
            htmlParser.into((TextView) helper.getView(R.id.thread_received_content_tv));
            //引用帖的id
            if (quoteContent.contains("dataitem=\"post_")) {
                // The offset of 10 skips only `dataitem="`, so the id is cut up to the next quote
                // and keeps its prefix. For example, `dataitem="post_456"` gives postId
                // "post_456". If there is no such attribute, postId stays empty.
                String fromPostId = quoteContent.substring(quoteContent.indexOf("dataitem=\"post_") + 10);
                postId = fromPostId.substring(0, fromPostId.indexOf("\""));
            }

            // The value is copied into a final local so the anonymous listener can capture it.
            final String finalPostId = postId;
            quoteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (linkListener != null) {
                        linkListener.onLinkClick(finalPostId);
                    }
                }
            });
            //时间及正文
            if (content.startsWith("<br>")) {
                content = content.substring(content.indexOf("<br>") + 4);
            }
            content = content.replace("<p>", "");
            content = content.replace("</p>", "");
            // The edit notice is put back in front of the body so it shows above the post text.
            RichTextConfig.RichTextConfigBuild contentHtmlParser = RichText.fromHtml(pstatus + content);
            contentHtmlParser.autoFix(false);
            // Images are skipped when picture loading is turned off in AppConfig.
            contentHtmlParser.noImage(!AppConfig.loadPictures);
            contentHtmlParser.fix(new RichImageHandler(mContext));
            contentHtmlParser.resetSize(false);
            contentHtmlParser.bind(host);
            // Layout caching lets a rebound row reuse the parsed layout instead of re-parsing the
            // HTML.
            contentHtmlParser.cache(CacheType.layout);
            contentHtmlParser.urlClick(new LinkFilter());
            contentHtmlParser.imageClick(new ImageClickHandler());
            contentHtmlParser.into(contentTv);

        } else {
            quoteIv.setVisibility(View.GONE);
            helper.setGone(R.id.thread_received_content_tv, false);
            RichTextConfig.RichTextConfigBuild htmlParser = RichText.fromHtml(message);
            htmlParser.autoFix(false);
            htmlParser.noImage(!AppConfig.loadPictures);
            htmlParser.fix(new RichImageHandler(mContext));
            htmlParser.resetSize(false);
            htmlParser.cache(CacheType.layout);
            htmlParser.urlClick(new LinkFilter());
            htmlParser.imageClick(new ImageClickHandler());
            htmlParser.bind(host);
            htmlParser.into(contentTv);

        }

        //设置监听
        helper.getView(R.id.thread_item_head_civ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(bean.getAuthorid())));
            }
        });
        helper.getView(R.id.thread_item_name_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FragmentEvent(UserFragment.newInstance(bean.getAuthorid())));
            }
        });
        //评分
        helper.getView(R.id.thread_score_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreListener != null) {
                    // The score listener gets the post id and the layout position minus one, not
                    // the raw layout position.
                    scoreListener.onScoreClick(bean.getId(), helper.getLayoutPosition() - 1);
                }
            }
        });
        //回复
        helper.getView(R.id.thread_reply_post_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onReply(bean.getPid(), bean.getAuthor());
                }
            }
        });
        //编辑
        if (currentUid.equals(bean.getAuthorid())) {
            helper.setVisible(R.id.thread_edit_iv, true);
            helper.getView(R.id.thread_edit_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editListener != null) {
                        if (1 == bean.getLou()) {
                            // For the first floor the thread id is passed with a "thread_" prefix.
                            // Other floors pass the bare thread id, each with the post's pid.
                            editListener.onEdit("thread_" + threadId, bean.getPid());
                        } else {
                            editListener.onEdit(threadId, bean.getPid());
                        }
                    }
                }
            });
        } else {
            // setVisible(false) makes the view invisible, so it still takes up its space in the
            // row.
            helper.setVisible(R.id.thread_edit_iv, false);
        }
        //文本长按监听
        helper.getView(R.id.thread_content_tv).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != longClickListener) {
                    longClickListener.onContentLongClick(message);
                }
                // Returns true even when no listener is set, so a long press is always consumed.
                return true;
            }
        });
    }

    /**
     * Each step is 3 dp, so a value of 2 gives 6 dp of extra spacing. Content sizes stay as they
     * are.
     */
    public void setLineSpacing(int space) {
        this.lineSpacing = space * 3;
        notifyDataSetChanged();
    }

    public void setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setScoreListener(ScoreListener scoreListener) {
        this.scoreListener = scoreListener;
    }

    public void setLinkListener(LinkListener linkListener) {
        this.linkListener = linkListener;
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }


    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public interface LongClickListener {
        void onContentLongClick(String message);
    }

    public interface ScoreListener {
        void onScoreClick(String postId, int position);
    }

    public interface LinkListener {
        void onLinkClick(String pid);
    }

    public interface EditListener {
        void onEdit(String tid, String pid);
    }

    public interface ReplyListener {
        void onReply(String pid, String user);
    }

    /**
     * Sizes images inside post HTML. Sources containing "bq/em" are kept at a fixed 32 dp square.
     * Other images get a 72×144 dp placeholder while loading, then a width based on the current
     * mode once loaded.
     */
    public static class RichImageHandler extends SimpleImageFixCallback {

        private Context context;

        public RichImageHandler(Context context) {
            this.context = context;
        }

        @Override
        public void onInit(ImageHolder imageHolder) {

        }

        @Override
        public void onLoading(ImageHolder holder) {
            if (holder.getSource() != null && holder.getSource().contains("bq/em")) {
                holder.setScaleType(ImageHolder.ScaleType.center_inside);
                holder.setSize(AppUtils.dpToPx(32.0F), AppUtils.dpToPx(32.0F));
            } else {
                holder.setScaleType(ImageHolder.ScaleType.center_inside);
                holder.setSize(AppUtils.dpToPx(72.0F), AppUtils.dpToPx(144.0F));
            }
        }

        @Override
        public void onImageReady(ImageHolder holder, int width, int height) {
            if (holder.getSource() != null && holder.getSource().contains("bq/em")) {
                holder.setScaleType(ImageHolder.ScaleType.fit_center);
                holder.setSize(AppUtils.dpToPx(32.0F), AppUtils.dpToPx(32.0F));
            } else {
                int finalWidth = 0;
                int finalHeight = 0;
                if (AppConfig.hdMode) {
                    finalWidth = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(30.0F);
                    // In HD mode the width is the screen width minus 30 dp, and the height keeps
                    // the aspect ratio. For example, on a 1080 px screen at 3 px per dp, a
                    // 1000×500 image becomes 990×495.
                    finalHeight = finalWidth * height / width;
                } else {
                    finalWidth = AppUtils.dpToPx(72.0F);
                    // Outside HD mode the width is fixed at 72 dp. At 3 px per dp that is 216 px,
                    // so a 400×300 image becomes 216×162.
                    finalHeight = finalWidth * height / width;
                }
                holder.setScaleType(ImageHolder.ScaleType.fit_center);
                holder.setSize(finalWidth, finalHeight);
            }
        }

        @Override
        public void onSizeReady(ImageHolder holder, int width, int height, ImageHolder.SizeHolder sizeHolder) {
            // Outside HD mode, non-emoticon images are capped at 36 dp wide with height scaled
            // to match; for example 108×90 px at 3 px per dp becomes 108×90 capped to width 108
            // px, so it stays unchanged.
            if (holder.getSource() != null && !holder.getSource().contains("bq/em") && !AppConfig.hdMode) {
                if (width > AppUtils.dpToPx(36.0F)) {
                    int maxWidth = AppUtils.dpToPx(36.0F);
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                holder.setScaleType(ImageHolder.ScaleType.center);
                holder.setSize(width, height);
                // Writing the capped size into sizeHolder makes RichText use it instead of the
                // size it reported.
                sizeHolder.setSize(width, height);
            }
        }

        @Override
        public void onFailure(ImageHolder holder, Exception e) {

        }

    }

    /**
     * A static class with no reference to an adapter; it just passes each clicked URL to
     * handleLink.
     */
    public static class LinkFilter implements com.zzhoujay.richtext.callback.OnUrlClickListener {

        @Override
        public boolean urlClicked(String url) {
            return handleLink(url);
        }
    }

    public static class ImageClickHandler implements OnImageClickListener {

        @Override
        public void imageClicked(List<String> urls, int position) {
            // The position must be a valid index into urls; otherwise the click is ignored.
            if (urls != null && urls.size() - 1 >= position) {
                // Null URLs and URLs longer than 1000 characters do not open the viewer.
                if (urls.get(position) == null || urls.get(position).length() > 1000) {
                    return;
                }
                // The whole list goes to the viewer along with the tapped index.
                EventBus.getDefault().post(new FragmentEvent(PictureFragment.newInstance(urls, position)));
            }
        }
    }
}
