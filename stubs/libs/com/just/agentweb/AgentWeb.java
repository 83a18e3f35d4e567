// Replacement for AgentWeb (library not served): an android.webkit.WebView put into a parent layout, with an
// optional progress bar, the app's clients and settings, and its loader, life cycle and back-key handling.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {
    private final Activity mActivity;
    private final WebView mWebView;
    private final ViewGroup mContainer;
    /**
     * This stub only keeps the interceptor and hands it back; the library consults it before a
     * page's permission requests are granted.
     */
    private final PermissionInterceptor mPermissionInterceptor;
    private final IUrlLoader mUrlLoader;
    private final WebCreator mWebCreator;
    private final WebLifeCycle mWebLifeCycle;

    private AgentWeb(AgentBuilder builder) {
        mActivity = builder.mActivity;
        mWebView = new WebView(mActivity);
        mPermissionInterceptor = builder.mPermissionInterceptor;
        FrameLayout container = new FrameLayout(mActivity);
        container.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        WebChromeClient chromeClient = builder.mWebChromeClient != null ? builder.mWebChromeClient : new WebChromeClient();
        if (builder.mUseIndicator) {
            // The library draws its own indicator view for useDefaultIndicator(); this stub uses
            // the platform's horizontal ProgressBar, 3 dp high.
            ProgressBar indicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setVisibility(View.GONE);
            container.addView(indicator, new FrameLayout.LayoutParams(-1,
                    (int) (3 * mActivity.getResources().getDisplayMetrics().density)));
            chromeClient.indicator = indicator;
        }
        mContainer = container;
        AbsAgentWebSettings settings = builder.mAgentWebSettings != null ? builder.mAgentWebSettings : new AgentWebSettingsImpl();
        settings.toSetting(mWebView);
        settings.bindAgentWebSupport(this);
        settings.setDownloader(mWebView, null);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setWebViewClient(builder.mWebViewClient != null ? builder.mWebViewClient : new WebViewClient());
        if (builder.mIndex >= 0) {
            builder.mParent.addView(container, builder.mIndex, builder.mLayoutParams);
        } else {
            builder.mParent.addView(container, builder.mLayoutParams);
        }
        mUrlLoader = new IUrlLoader(mWebView);
        mWebCreator = new WebCreator(mWebView, container);
        mWebLifeCycle = new WebLifeCycle(mWebView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public IUrlLoader getUrlLoader() {
        return mUrlLoader;
    }

    public WebCreator getWebCreator() {
        return mWebCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return mPermissionInterceptor;
    }

    /** The back key goes back in the page history while there is one; other keys are not handled. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public AgentWeb clearWebCache() {
        mWebView.clearCache(true);
        mWebView.clearHistory();
        return this;
    }

    public void destroy() {
        mWebLifeCycle.onDestroy();
        if (mContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
    }

    public static final class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private int mIndex = -1;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mUseIndicator;
        private WebChromeClient mWebChromeClient;
        private android.webkit.WebViewClient mWebViewClient;
        private PermissionInterceptor mPermissionInterceptor;
        private AbsAgentWebSettings mAgentWebSettings;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            return setAgentWebParent(parent, -1, lp);
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            mParent = parent;
            mIndex = index;
            mLayoutParams = lp;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mUseIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            mPermissionInterceptor = permissionInterceptor;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(AbsAgentWebSettings settings) {
            mAgentWebSettings = settings;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /**
         * In the library, ready() applies the settings and clients; this stub returns at once,
         * since the AgentWeb constructor has already done all of that.
         */
        public PreAgentWeb ready() {
            return this;
        }

        /** Loads the url when one is given; null only readies the view. */
        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) {
                mAgentWeb.getUrlLoader().loadUrl(url);
            }
            return mAgentWeb;
        }
    }

    public static final class IUrlLoader {
        private final WebView mWebView;

        IUrlLoader(WebView webView) {
            mWebView = webView;
        }

        public void loadUrl(String url) {
            mWebView.loadUrl(url);
        }

        public void postUrl(String url, byte[] postData) {
            mWebView.postUrl(url, postData);
        }

        public void reload() {
            mWebView.reload();
        }
    }

    public static final class WebCreator {
        private final WebView mWebView;
        private final FrameLayout mContainer;

        WebCreator(WebView webView, FrameLayout container) {
            mWebView = webView;
            mContainer = container;
        }

        public WebView getWebView() {
            return mWebView;
        }

        /** The same web view, under its older name. */
        public WebView get() {
            return mWebView;
        }

        public FrameLayout getWebParentLayout() {
            return mContainer;
        }
    }

    public static final class WebLifeCycle {
        private final WebView mWebView;

        WebLifeCycle(WebView webView) {
            mWebView = webView;
        }

        public void onPause() {
            mWebView.onPause();
            mWebView.pauseTimers();
        }

        public void onResume() {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        public void onDestroy() {
            mWebView.stopLoading();
            mWebView.loadUrl("about:blank");
            mWebView.destroy();
        }
    }
}
