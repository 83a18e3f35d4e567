/*
 * Shows one web page inside an AgentWeb view placed in the layout's content area, under a custom
 * title bar with back, close and more-menu buttons. onCreate reads the URL and title from intent
 * extras, copies a saved login cookie into the web cookie store, builds the AgentWeb with custom
 * settings and client callbacks, and then either POSTs profile data or loads the URL. The
 * callbacks save a newly seen hd= cookie, restyle each finished page when the theme is night, and
 * fill the title bar. Lifecycle calls and key events are passed on to mAgentWeb, which onCreate
 * must have built first because those methods do not null-check it.
 */
package com.obnenex.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.obnenex.AppConfig;
import com.obnenex.R;
import com.obnenex.base.ThemedActivity;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.SharedPrefsUtils;
import com.obnenex.utils.StatusBarUtils;
import com.luck.picture.lib.permissions.RxPermissions;

import java.lang.reflect.Field;

/**
 * Implements the popup listener so that taps in the more menu reach onMenuItemClick.
 */
public class AngentWebViewActivity extends ThemedActivity implements PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.webview_rl)
    RelativeLayout mWebviewRl;
    @BindView(R.id.webview_bar_rl)
    RelativeLayout mWebviewBarRl;
    @BindView(R.id.webview_return_iv)
    ImageView mWebviewReturniv;

    @BindView(R.id.webview_finish_iv)
    ImageView mWebviewFinishIv;
    @BindView(R.id.webview_title_tv)
    TextView mWebviewTitleTv;
    @BindView(R.id.webview_content_rl)
    RelativeLayout mWebviewContentRl;
    private Unbinder unbinder;

    /**
     * Built at the end of onCreate and used by every later handler, lifecycle method and menu
     * action.
     */
    private AgentWeb mAgentWeb;
    /**
     * Taken from the TITLE extra. When it is non-empty it replaces every page title the web view
     * reports.
     */
    private String title;
    /**
     * Created on the first tap of the more button and reused after that.
     */
    private PopupMenu mMoreMenu;

    /**
     * Set by syncCookie. It is true only when the saved cookie already held hd= at startup, and
     * shouldOverrideUrlLoading then skips saving the cookie again.
     */
    private boolean hasHdCookie = false;

    /**
     * 将保存的登录 cookie 同步到 url，页面自身已带 hd= 时不覆盖
     * @param url
     */
    private void syncCookie(String url) {
        String cookieStr = SharedPrefsUtils.getString2(AngentWebViewActivity.this, AppConfig.xmlUserPrefix, "youshuwang_cookie_key", "");
        if (AppUtils.isValidString(cookieStr) && cookieStr.contains("hd=")) {
            hasHdCookie = true;
            String cookie = AgentWebConfig.getCookiesByUrl(url);
            // Writes only when the store has no hd= cookie for this URL, so a cookie the site set
            // itself is not overwritten.
            if (!AppUtils.isValidString(cookie) || !cookie.contains("hd=")) {
                AgentWebConfig.syncCookie(url, cookieStr);
            }
        } else {
            hasHdCookie = false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        StatusBarUtils.setStatusBarStyle(this, true);
        unbinder = ButterKnife.bind(this);
        // Pads the root layout by the status bar height so the title bar sits below the status
        // bar.
        mWebviewRl.setPadding(0,AppUtils.getStatusBarHeight(),0,0);
        String url = getIntent().getStringExtra("WEBVIEW_URL");
        title = getIntent().getStringExtra("TITLE");
        /*动态权限*/
        final RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(Manifest.permission.ACCESS_FINE_LOCATION);

        // Any exception while syncing the cookie is printed, and the page still loads without the
        // cookie.
        try {
            syncCookie(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AgentWeb.AgentBuilder builder= AgentWeb.with(this);
        try{
            // Replaces the builder's private mAgentWebSettings field with CustomWebSettings by
            // reflection before the AgentWeb is created. If the field lookup or assignment throws,
            // the exception is swallowed and the builder keeps its own settings.
            Field field = builder.getClass().getDeclaredField("mAgentWebSettings");
            field.setAccessible(true);
            field.set(builder,new CustomWebSettings(AngentWebViewActivity.this));
        }catch (Exception e){

        }
        // An index of -1 and MATCH_PARENT layout params make the web view fill mWebviewContentRl.
        // go(null) only prepares the view, and the real load happens in the branch below.
        mAgentWeb =builder.setAgentWebParent(mWebviewContentRl, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator().setWebChromeClient(webChromeClient).setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Runs after every page finishes, so each page the user navigates to is
                        // restyled again.
                        if ("night".equals(AppConfig.skinMode)) {
                            applyNightMode();
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancels the load on any SSL certificate error and never proceeds.
                        handler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
                        // Reads the cookies of the starting url captured from onCreate, not of
                        // loadingUrl. When no hd= cookie was saved at startup and one now appears,
                        // it is stored so that later launches can sync it.
                        String cookie = AgentWebConfig.getCookiesByUrl(url);
                        if (!hasHdCookie && cookie != null && cookie.contains("hd=")) {
                            SharedPrefsUtils.putString(AngentWebViewActivity.this, AppConfig.xmlUserPrefix, "youshuwang_cookie_key", cookie);
                        }
                        // Returns the superclass decision, so the navigation itself is handled as
                        // usual.
                        return super.shouldOverrideUrlLoading(view, loadingUrl);
                    }
                }).
                createAgentWeb()
                .ready()
                .go(null);
        // Only this fixed support address is opened with a POST carrying nickname, avatar and
        // client info as a form body. Every other URL is loaded with a plain GET.
        if ("https://support.qq.com/product/PRODUCT_ID".equals(url)) {
            String nickname = getIntent().getStringExtra("NICK_NAME");
            String versionName = AppUtils.getAppVersionName();
            String avatarUrl = getIntent().getStringExtra("HEAD_IMG_URL");
            String phoneName = Build.BRAND + Build.MODEL;
            String clientinfo = "app版本号=" + versionName + "；手机=" + phoneName + "；操作系统=" + Build.VERSION.RELEASE;
            String data = "nickname=" + nickname + "&avatar=" + avatarUrl + "&openid=" + nickname + "&clientInfo=" + clientinfo;
            mAgentWeb.getUrlLoader().postUrl(url, data.getBytes());
        } else {
            mAgentWeb.getUrlLoader().loadUrl(url);
        }

        mWebviewFinishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is anchored to the more button and inflated once, and later taps only
                // show it again.
                if (mMoreMenu == null) {
                    mMoreMenu = new PopupMenu(AngentWebViewActivity.this, mIvMore);
                    mMoreMenu.inflate(R.menu.toolbar_menu);
                    mMoreMenu.setOnMenuItemClickListener(AngentWebViewActivity.this);
                }
                mMoreMenu.show();
            }
        });

        mWebviewReturniv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the web history first and closes the activity only when there
                // is nothing to go back to.
                WebView webView = mAgentWeb.getWebCreator().getWebView();
                if (webView.canGoBack()){
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * A field initializer, so the client already exists when onCreate passes it to the builder.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String netTitle) {
            super.onReceivedTitle(view, netTitle);
            // The intent title always wins. The page's own title is used only when no title extra
            // was given and both the view and the title are non-null.
            if (!TextUtils.isEmpty(title)) {
                mWebviewTitleTv.setText(title);
            } else {
                if(mWebviewTitleTv!=null&&netTitle!=null) {
                    mWebviewTitleTv.setText(netTitle);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view first, then clears the ButterKnife view references.
        if (mAgentWeb != null) {
            mAgentWeb.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key that AgentWeb handles is consumed here, and any other key goes to the default
        // activity handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.default_clean:   //清楚缓存
                mAgentWeb.clearWebCache();
                AppUtils.showToast("已清理缓存");
                break;
            case R.id.default_browser://默认浏览器打开
                openInBrowser(AngentWebViewActivity.this,
                        mAgentWeb.getWebCreator().getWebView().getUrl());
                break;
            case R.id.copy://复制链接
                copyToClipboard(AngentWebViewActivity.this,
                        mAgentWeb.getWebCreator().getWebView().getUrl());
                AppUtils.showToast("复制成功");
                break;
            case R.id.refresh://刷新
                mAgentWeb.getUrlLoader().reload();
                break;
        }

        return false;
    }

    @Override
    protected void onPause() {
        // Pauses the web view before the activity's own pause. onResume mirrors this by resuming
        // it before the activity.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }


    /**
     * Settings object that the builder receives by reflection. It makes sure a downloader is
     * always installed.
     */
    class CustomWebSettings extends AbsAgentWebSettings {

        private AgentWeb mAgentWeb;
        private Activity mActivity;

        public CustomWebSettings(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected void bindAgentWebSupport(AgentWeb agentWeb) {
            // Stores the AgentWeb so that setDownloader can reach its permission interceptor. This
            // binding must happen before setDownloader is called.
            this.mAgentWeb = agentWeb;

        }


        /**
         * 未指定下载监听时使用默认下载实现
         * @param webView
         * @param downloadListener
         * @return WebListenerManager
         */
        @Override
        public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
            // When no listener is supplied, installs DefaultDownloadImpl tied to this activity,
            // the web view and AgentWeb's permission interceptor. A supplied listener is passed
            // through unchanged.
            return super.setDownloader(webView,
                    downloadListener == null ?
                            DefaultDownloadImpl.create( mActivity,
                                    webView,
                                    mAgentWeb.getPermissionInterceptor()) :
                            downloadListener);
        }

    }


    private void openInBrowser(Context context, String targetUrl) {

        if (TextUtils.isEmpty(targetUrl) || targetUrl.startsWith("file://")) {
            AppUtils.showToast("$targetUrl 该链接无法使用浏览器打开。");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(targetUrl));
        context.startActivity(intent);
    }

    /**
     * 设置当前页面的样式为夜间模式
     */
    public void applyNightMode() {
        // Uses evaluateJavascript on KitKat and later, and a javascript: URL load on older
        // versions. Both paths set a black body background and white text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAgentWeb.getWebCreator().getWebView()
                    .evaluateJavascript("document.body.style.backgroundColor=\"black\";" +
                            "document.body.style.color=\"white\";", null);
        } else {
            mAgentWeb.getWebCreator().getWebView()
                    .loadUrl("javascript:document.body.style.backgroundColor=\"black\";" +
                            "document.body.style.color=\"white\";");
        }
    }

    private void copyToClipboard(Context context, String text) {
        // Below API 11 only the older android.text ClipboardManager exists, and newer versions use
        // the android.content one. Both paths store the trimmed text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clip = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(text.trim());

        } else {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(text.trim());
        }
    }


}
