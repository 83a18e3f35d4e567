/*
 * WebView that overlays a horizontal progress bar tracking page loading. The constructor adds the
 * bar as a full-width child 48 dp tall and installs a chrome client and a view client. The chrome
 * client updates and hides the bar, and onScrollChanged moves it to the current scroll offset so
 * it stays at the visible top edge.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obnenex.utils.AppUtils;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so these params place the bar at x 0, y 0 within the
        // scrolled content.
        this.progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(48.0f), 0, 0));
        addView(this.progressBar);
        setWebChromeClient(new ProgressChromeClient());
        setWebViewClient(new ProgressWebViewClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Because the bar lives in the scrolled content, it is moved to the scroll offset (l, t)
        // on every scroll; otherwise it would scroll away with the page.
        LayoutParams lp = (LayoutParams) this.progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        this.progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links load inside this same view, and returning true tells WebView the URL has been
            // handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load.
            handler.cancel();
        }
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; a lower value shows it again if it was hidden and sets its
            // progress, e.g. 40 fills the bar to 40 of its default maximum of 100.
            if (newProgress == 100) {
                ProgressWebView.this.progressBar.setVisibility(GONE);
            } else {
                if (ProgressWebView.this.progressBar.getVisibility() == GONE) {
                    ProgressWebView.this.progressBar.setVisibility(VISIBLE);
                }
                ProgressWebView.this.progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
