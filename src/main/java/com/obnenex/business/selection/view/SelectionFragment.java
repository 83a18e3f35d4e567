/*
 * Shows a web page whose address the presenter supplies, inside an embedded AgentWeb browser.
 * onViewCreated shows the loading view and asks the presenter for the address. The presenter
 * answers through showUrl or showError, which switch the state view on the UI thread; showUrl
 * stores the address in url before building the browser. The toolbar refresh reloads that stored
 * address, the other toolbar action posts an event carrying the settings screen, and the
 * fragment's pause, resume and view teardown are passed on to the browser's lifecycle.
 */
package com.obnenex.business.selection.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.obnenex.AppConfig;
import com.obnenex.R;
import com.obnenex.base.MvpFragment;
import com.obnenex.business.selection.contract.SelectionContract;
import com.obnenex.business.selection.presenter.SelectionPresenter;
import com.obnenex.business.setting.view.SettingFragment;
import com.obnenex.event.ShowFragmentEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @func 精选
 */

public class SelectionFragment extends MvpFragment<SelectionPresenter> implements SelectionContract.View2 {
    @BindView(R.id.selection_fl)
    FrameLayout mSelectionFl;
    @BindView(R.id.selection_rl)
    RelativeLayout mSelectionRl;

    /**
     * Set when createPresenters runs, so onViewCreated and the retry listener can call requestUrl
     * on it directly.
     */
    private SelectionPresenter presenter;
    /**
     * Last address received by showUrl; it starts empty, and both loadWebPage and the refresh
     * button load whatever it holds.
     */
    private String url = "";

    public static SelectionFragment newInstance() {
        Bundle arguments = new Bundle();
        SelectionFragment fragment = new SelectionFragment();
        // The arguments bundle is empty, but attaching it means getArguments returns an object
        // rather than null.
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.selection_fragment;
    }

    @Override
    protected List<SelectionPresenter> createPresenters() {
        List<SelectionPresenter> list = new ArrayList<>();
        // Assigned to the field as well as listed, so the fragment keeps its own typed reference
        // to the same presenter.
        presenter = new SelectionPresenter();
        list.add(presenter);
        return list;
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        showLoadingView();
        // The loading view stays until showUrl or showError replaces it with the content or the
        // error view.
        presenter.requestUrl();
    }

    /**
     * Null until the first showUrl builds it, which is why the refresh and lifecycle handlers test
     * it before use.
     */
    private AgentWeb agentWeb;
    private boolean reloadedOnce = false;

    /**
     * Builds a new AgentWeb inside mSelectionFl filling its parent and loads
     * the current url field, so url must be set before this call. Each call creates another
     * instance.
     */
    private void loadWebPage() {
        agentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(mSelectionFl, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setWebViewClient(new WebViewClient() {
                    // On the first page start in this fragment's lifetime the same address is
                    // loaded once more. reloadedOnce is never reset, so later starts, including
                    // refreshes, pass straight through.
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        /**
                         * 首次开始加载时重新载入该地址
                         */
                        if (!reloadedOnce) {
                            reloadedOnce = true;
                            view.loadUrl(url);
                        }
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Night styling is applied after every finished page, because each newly
                        // loaded document starts with its own body style.
                        if ("night".equals(AppConfig.themeMode)) {
                            applyNightMode();
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Defers to the platform default, which passes the request's URL to the
                        // string overload below.
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link reaching here is handed to an external viewer through
                        // ACTION_VIEW, and returning true stops the WebView from also loading it.
                        // A URL that no installed app can handle makes startActivity throw.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancelling makes the WebView abandon any page whose certificate check
                        // fails instead of proceeding with it.
                        handler.cancel();
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);

    }


    @Override
    protected void initView() {
        setTitle("精选");
        setupToolbar();
        // Retry from the error view repeats the initial request, and a later success builds a
        // fresh browser through showUrl.
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingView();
                presenter.requestUrl();
            }
        });
    }

    @OnClick({R.id.selection_refresh_iv, R.id.selection_more_tv})
    public void onClick(View view) {
        // Both bound views share this handler, so it dispatches on the id of the view that was
        // clicked.
        switch (view.getId()) {
            case R.id.selection_refresh_iv:
                //刷新
                if (null != agentWeb) {
                    // Reloads the address stored from the presenter, not whatever page the user
                    // has navigated to; before the first showUrl the tap does nothing.
                    agentWeb.getWebCreator().get().loadUrl(url);
                }
                break;
            case R.id.selection_more_tv:
                // Only posts the settings fragment wrapped in an event on the default bus; this
                // fragment does not display it itself.
                EventBus.getDefault().post(new ShowFragmentEvent(SettingFragment.newInstance()));
                break;
        }
    }

    public void applyNightMode() {
        // evaluateJavascript exists only from API 19 (KITKAT), so older WebViews run the same
        // script by loading a javascript: URL.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            agentWeb.getWebCreator().get().evaluateJavascript("document.body.style.backgroundColor=\"black\";" +
                    "document.body.style.color=\"white\";", null);
        } else {
            agentWeb.getWebCreator().get().loadUrl("javascript:document.body.style.backgroundColor=\"black\";" +
                    "document.body.style.color=\"white\";");
        }
    }

    @Override
    public void onPause() {
        // Each hook tests for null because it can run before showUrl has built the browser.
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void showUrl(String url) {
        // The presenter may answer off the main thread, and views and the WebView must be touched
        // on the UI thread. An answer after the fragment has left its activity is dropped.
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showContentView();
                SelectionFragment.this.url = url;
                loadWebPage();
            }
        });
    }

    @Override
    public void showError() {
        // Same guard and UI-thread hop as showUrl, here only switching to the error view, whose
        // retry click is wired in initView.
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorView();
            }
        });
    }

}
