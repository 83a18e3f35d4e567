// Replacement for the MultipleStatusView library (com.classic.common, not served): a layout that
// shows one of content, loading, empty, error. The library's styleable and default status layouts
// are in the app's resources (attrs.xml, layout/*_view.xml).
package com.classic.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obnenex.R;

/**
 * The library also has a no-network status with its own layout and showNoNetwork(); this stub has
 * only the four statuses below.
 */
public class MultipleStatusView extends RelativeLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    private final int[] layoutIds = new int[4];
    private final View[] statusViews = new View[4];
    private int viewStatus = STATUS_CONTENT;
    private OnClickListener retryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView, defStyleAttr, 0);
        layoutIds[STATUS_CONTENT] = a.getResourceId(R.styleable.MultipleStatusView_contentView, 0);
        layoutIds[STATUS_LOADING] = a.getResourceId(R.styleable.MultipleStatusView_loadingView, R.layout.loading_view);
        layoutIds[STATUS_EMPTY] = a.getResourceId(R.styleable.MultipleStatusView_emptyView, R.layout.empty_view);
        layoutIds[STATUS_ERROR] = a.getResourceId(R.styleable.MultipleStatusView_errorView, R.layout.error_view);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent();
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryClickListener = listener;
    }

    public final void showContent() {
        if (statusViews[STATUS_CONTENT] == null) {
            statusViews[STATUS_CONTENT] = layoutIds[STATUS_CONTENT] != 0 ? inflate(STATUS_CONTENT)
                    : findViewById(R.id.content_view);
        }
        show(STATUS_CONTENT);
    }

    public final void showLoading() {
        if (statusViews[STATUS_LOADING] == null) {
            statusViews[STATUS_LOADING] = inflate(STATUS_LOADING);
        }
        show(STATUS_LOADING);
    }

    public final void showEmpty() {
        if (statusViews[STATUS_EMPTY] == null) {
            statusViews[STATUS_EMPTY] = inflate(STATUS_EMPTY);
            bindRetry(statusViews[STATUS_EMPTY].findViewById(R.id.empty_retry_view));
        }
        show(STATUS_EMPTY);
    }

    public final void showError() {
        if (statusViews[STATUS_ERROR] == null) {
            statusViews[STATUS_ERROR] = inflate(STATUS_ERROR);
            bindRetry(statusViews[STATUS_ERROR].findViewById(R.id.error_retry_view));
        }
        show(STATUS_ERROR);
    }

    private View inflate(int status) {
        View view = LayoutInflater.from(getContext()).inflate(layoutIds[status], this, false);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void bindRetry(View retryView) {
        if (retryView != null && retryClickListener != null) {
            retryView.setOnClickListener(retryClickListener);
        }
    }

    private void show(int status) {
        viewStatus = status;
        for (int i = 0; i < statusViews.length; i++) {
            if (statusViews[i] != null) {
                statusViews[i].setVisibility(i == status ? VISIBLE : GONE);
            }
        }
    }
}
