/*
 * Shows the feedback screen: an HTML string built from four string resources, with one embedded
 * link, is rendered into feedbackTv. Clicking the link does not open it as a web URL. initViews
 * replaces every URLSpan with a UrlLinkSpan, which posts a FragmentEvent carrying a
 * NewThreadDetailFragment built from the link's href. The fragment needs no logic of its own, so
 * createPresenters supplies one plain Presenter.
 */
package com.obnenex.business.setting.view;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.Presenter;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */

public class FeedBackFragment extends AbstractBaseFragment<Presenter> {
    @BindView(R.id.feedback_tv)
    TextView feedbackTv;

    /**
     * The arguments Bundle is set even though it stays empty.
     */
    public static FeedBackFragment newInstance() {
        FeedBackFragment fragment = new FeedBackFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.feedback_fragment;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("建议反馈");
        feedbackTv.setText(buildFeedbackText());
        // This must come before the text is read back. A TextView with a movement method stores
        // its text as Spannable, which lets the instanceof check below pass, and
        // LinkMovementMethod is what dispatches taps to the ClickableSpans set afterwards.
        feedbackTv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = feedbackTv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) feedbackTv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // Span positions are read from sp, not from style, because style is about to lose its
            // copied spans. Leaving the URLSpans in place would put two clickable spans on the
            // same range.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                // Each new span covers exactly the range of the URLSpan it replaces and carries
                // that span's href.
                style.setSpan(new UrlLinkSpan(url.getURL()), sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            feedbackTv.setText(style);
        }
    }

    /**
     * Keeps a link's href and turns a tap on it into in-app navigation.
     */
    private static class UrlLinkSpan extends ClickableSpan {
        private String url;

        UrlLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Opens a thread detail fragment for the href, with an empty second argument. Showing
            // the fragment is left to whatever EventBus subscriber handles FragmentEvent.
            EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(url, "")));
        }
    }

    /**
     * Builds the text in this order: str1, a line break, str2, the link, str3, a line break, str4.
     * Html.fromHtml turns the anchor into the URLSpan that initViews later swaps out.
     */
    private Spanned buildFeedbackText() {
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append(getResources().getString(R.string.feed_back_str1)).append("<br>");
        stringBuffer.append(getResources().getString(R.string.feed_back_str2)).append("<a href=\"1805256\">我的相关帖子</u></a>");
        stringBuffer.append(getResources().getString(R.string.feed_back_str3)).append("<br>");
        stringBuffer.append(getResources().getString(R.string.feed_back_str4));
        return Html.fromHtml(stringBuffer.toString());
    }

    @Override
    protected List<Presenter> createPresenters() {
        List<Presenter> presenters = new ArrayList<>();
        presenters.add(new Presenter());
        return presenters;
    }
}
