/*
 * Layout that switches between a content view and loading, empty, error and no-network views by a
 * status code: 0 content, 1 loading, 2 empty, 3 error, 4 no network. The constructor reads the
 * layout ids from XML attributes. After inflation, onFinishInflate creates the inflater and calls
 * showContent, which inflates or finds the content view; updateStatusViews then shows only the
 * view that matches the status, hides the rest and skips any that are null.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obnenex.R;

public class CustomMultipleStatusView extends RelativeLayout {
    private final ViewGroup.LayoutParams defaultLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private int contentLayoutId;
    private int emptyLayoutId;
    private View emptyView;
    private int errorLayoutId;
    private View errorView;
    private LayoutInflater inflater;
    private int loadingLayoutId;
    private View loadingView;
    private int noNetworkLayoutId;
    private View noNetworkView;
    private OnClickListener retryClickListener;
    private View contentView;
    /**
     * Current status code returned by getViewStatus; 0 means the content view is showing.
     */
    private int viewStatus;

    public CustomMultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the loading, error, empty, no-network and content layouts; the first four fall
        // back to bundled layouts, content to -1 meaning none.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView, defStyleAttr, 0);
        this.emptyLayoutId = array.getResourceId(R.styleable.MultipleStatusView_emptyView, R.layout.empty_view);
        this.errorLayoutId = array.getResourceId(R.styleable.MultipleStatusView_errorView, R.layout.error_view);
        this.loadingLayoutId = array.getResourceId(R.styleable.MultipleStatusView_loadingView, R.layout.loading_view);
        this.noNetworkLayoutId = array.getResourceId(R.styleable.MultipleStatusView_noNetworkView, R.layout.no_network_view);
        this.contentLayoutId = array.getResourceId(R.styleable.MultipleStatusView_contentView, -1);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflater is only created here, so showContent must not run before inflation
        // finishes, or a set contentLayoutId would meet a null inflater.
        this.inflater = LayoutInflater.from(getContext());
        showContent();
    }

    public int getViewStatus() {
        return this.viewStatus;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        this.retryClickListener = listener;
    }

    public final void showContent() {
        this.viewStatus = 0;
        // The content view is resolved once: either an inflated layout added at child index 0, so
        // it is drawn beneath the status views, or a child with id content_view from the XML. If
        // neither exists it stays null and is looked up again on the next call.
        if (this.contentView == null) {
            if (this.contentLayoutId != -1) {
                this.contentView = this.inflater.inflate(this.contentLayoutId, null);
                addView(this.contentView, 0, this.defaultLayoutParams);
            } else {
                this.contentView = findViewById(R.id.content_view);
            }
        }
        updateStatusViews(this.viewStatus);
    }

    /**
     * Each status view is visible only when its code matches; for example, status 3 shows
     * errorView and hides the loading, empty, no-network and content views.
     */
    private void updateStatusViews(int status) {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(1 == status ? View.VISIBLE : View.GONE);
        }
        if (this.emptyView != null) {
            this.emptyView.setVisibility(2 == status ? View.VISIBLE : View.GONE);
        }
        if (this.errorView != null) {
            this.errorView.setVisibility(3 == status ? View.VISIBLE : View.GONE);
        }
        if (this.noNetworkView != null) {
            this.noNetworkView.setVisibility(4 == status ? View.VISIBLE : View.GONE);
        }
        if (this.contentView != null) {
            // The content view is visible only for status 0.
            this.contentView.setVisibility(status != 0 ? View.GONE : View.VISIBLE);
        }
    }
}
