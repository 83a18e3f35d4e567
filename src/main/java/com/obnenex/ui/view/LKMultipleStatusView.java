/*
 * Switches one container between content, loading, empty and error layouts, tracked as an integer
 * status. Each show method stores its status, inflates and adds its layout the first time it is
 * needed, and then calls updateVisibility, which makes only the view for that status visible and
 * hides the rest. Layout ids come from styled attributes with bundled defaults, and right after
 * XML inflation the content view is shown. A retry listener is wired to a retry view inside the
 * empty and error layouts when those are first inflated.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnenex.R;

import skin.support.widget.SkinCompatRelativeLayout;

public class LKMultipleStatusView extends SkinCompatRelativeLayout
{
    private View contentView; //加载成功布局

    private View loadingView; //正在加载中布局

    private View emptyView;   //空数据布局

    private View errorView;   //错误布局

    private View noNetworkView; //断网布局

    private int emptyLayoutId;
    private int errorLayoutId;
    private int loadingLayoutId;
    private int contentLayoutId;

    /**
     * One shared params object for every added child, each filling the whole container.
     */
    private final ViewGroup.LayoutParams matchParentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // 0:内容 1:加载中 2:空数据 3:错误 4:断网
    private int viewStatus;

    private LayoutInflater inflater;

    private View emptyRetryView;
    private View errorRetryView;

    private View.OnClickListener retryClickListener;


    public LKMultipleStatusView(Context context) {
        this(context, null);
    }

    public LKMultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LKMultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView, defStyleAttr, 0);
        // A missing attribute falls back to the bundled layout; the content id falls back to -1,
        // which showContent treats as none.
        emptyLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_emptyView, R.layout.empty_view);
        errorLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_errorView, R.layout.error_view);
        loadingLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_loadingView, R.layout.loading_view);
        typedArray.getResourceId(R.styleable.MultipleStatusView_noNetworkView, R.layout.no_network_view);
        contentLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_contentView, -1);
        typedArray.recycle();
        inflater = LayoutInflater.from(context);
    }

    private void updateVisibility(int status) {
        // Views not yet inflated stay null and are skipped, so only the layouts already created
        // are shown or hidden.
        int loadingVisibility = 1 == status ? View.VISIBLE : View.GONE;
        if (loadingView != null) {
            loadingView.setVisibility(loadingVisibility);
        }

        int emptyVisibility = 2 == status ? View.VISIBLE : View.GONE;
        if (emptyView != null) {
            emptyView.setVisibility(emptyVisibility);
        }

        int errorVisibility = 3 == status ? View.VISIBLE : View.GONE;
        if (errorView != null) {
            errorView.setVisibility(errorVisibility);
        }

        int noNetworkVisibility = 4 == status ? View.VISIBLE : View.GONE;
        if (noNetworkView != null) {
            noNetworkView.setVisibility(noNetworkVisibility);
        }

        int contentVisibility = 0 == status ? View.VISIBLE : View.GONE;
        if (contentView != null) {
            contentView.setVisibility(contentVisibility);
        }
    }

    public final void showContent() {
        viewStatus = 0;
        if (contentView == null) {
            // With a content layout attribute the content is inflated and added; otherwise a child
            // declared in XML with id content_view is used, and if none exists contentView stays
            // null and is looked up again on the next call.
            if (contentLayoutId != -1)
            {
                contentView = inflater.inflate(contentLayoutId, null);
                // Index 0 places the added layout below the children already in the container.
                addView(contentView, 0, matchParentParams);
            }
            else
            {
                contentView = findViewById(R.id.content_view);
            }
        }
        updateVisibility(viewStatus);
    }

    public final void showEmpty()
    {
        viewStatus = 2;
        if (emptyView == null)
        {
            emptyView = inflater.inflate(emptyLayoutId, null);
            emptyRetryView = emptyView.findViewById(R.id.empty_retry_view);
            // The listener is attached only here, at first inflation, so setOnRetryClickListener
            // must be called before the first showEmpty to reach the retry view; a layout without
            // empty_retry_view gets no retry.
            if (retryClickListener != null)
            {
                if (emptyRetryView != null)
                {
                    emptyRetryView.setOnClickListener(retryClickListener);
                }
            }
            addView(emptyView, 0, matchParentParams);
        }
        updateVisibility(viewStatus);
    }

    public final void showError()
    {
        viewStatus = 3;
        if (errorView == null)
        {
            errorView = inflater.inflate(errorLayoutId, null);
            // Same rule as in showEmpty: only a listener set before the first showError is
            // attached.
            errorRetryView = errorView.findViewById(R.id.error_retry_view);
            if (retryClickListener != null)
            {
                if (errorRetryView != null)
                {
                    errorRetryView.setOnClickListener(retryClickListener);
                }
            }
            addView(errorView, 0, matchParentParams);
        }
        updateVisibility(viewStatus);
    }

    public final void showLoading()
    {
        viewStatus = 1;
        if (loadingView == null)
        {
            // Inflated once; later calls only change visibility.
            loadingView = inflater.inflate(loadingLayoutId, null);
            addView(loadingView, 0, matchParentParams);
        }
        updateVisibility(viewStatus);
    }

    public int getViewStatus()
    {
        return viewStatus;
    }

    @Override
    protected void onFinishInflate()
    {
        // Runs after the XML children are attached, so showContent can find content_view and the
        // container starts in status 0.
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
        showContent();
    }


    public void setOnRetryClickListener(View.OnClickListener listener)
    {
        // Affects only empty and error layouts inflated after this call.
        retryClickListener = listener;
    }
}
