/*
 * Base for screens that show a toolbar above a status-switching content area. onCreateView
 * inflates the shared frame once, adds the subclass layout into it, binds the views with
 * ButterKnife, then runs the toolbar back setup and the subclass initViews. The MessageView
 * callbacks map messages to toasts, loading text to a dialog, and the content, empty, error and
 * loading states to LKMultipleStatusView, each skipped when the view already shows that state.
 * onDestroy releases the bindings.
 */
package com.obnenex.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnenex.R;
import com.obnenex.ui.view.LKMultipleStatusView;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.StatusBarUtils;
import com.obnenex.utils.activity.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 带标题栏的抽象Fragment基类
 */

public abstract class AbstractBaseFragment<T extends Presenter> extends PresenterFragment<T>
        implements MessageView {

    @BindView(R.id.toolbar_more_iv)
    ImageView mToolbarMoreIv;
    @BindView(R.id.toolbar_more_tv)
    TextView mToolbarMoreTv;
    @BindView(R.id.toolbar_refresh_iv)
    ImageView mToolbarRefreshIv;
    @BindView(R.id.toolbar_title_tv)
    TextView mToolbarTitleTv;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.base_state_view)
    View mBaseStateView;
    /**
     * Null until onCreateView binds it and again after unbind, which is why every state method
     * checks it first.
     */
    @BindView(R.id.base_msv)
    protected LKMultipleStatusView mBaseMsv;
    @BindView(R.id.base_line)
    View mBaseLine;

    private ViewGroup rootView;
    private Unbinder unbinder;
    /**
     * When true, onCreateView returns the root through wrapRootView instead of as is; it is only
     * read there, so set it before the view is created.
     */
    private boolean needsWrapper;

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    /**
     * The back arrow hides the keyboard first, then treats the tap as a back press on the hosting
     * activity.
     */
    protected void initToolbarBack() {
        mToolbar.setNavigationIcon(R.mipmap.arrow_return);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                popBack();
            }
        });
    }

    protected void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
        mBaseLine.setVisibility(View.GONE);
    }

    protected void hideStateView() {
        this.mBaseStateView.setVisibility(View.GONE);
    }

    /**
     * The screens show loading while they load (at start and on retry), the content once their
     * data is in, and the error view when a load failed with nothing to show. The status codes are
     * 0 content, 1 loading, 2 empty and 3 error; each method skips its call when the view already
     * shows that state.
     */
    @Override
    public void showError() {
        if (mBaseMsv != null && mBaseMsv.getViewStatus() != 3)
            mBaseMsv.showError();
    }

    @Override
    public void showWarning(String msg) {
        showToast(msg);
    }

    @Override
    public void showInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void showContent() {
        if (mBaseMsv != null && mBaseMsv.getViewStatus() != 0)
            mBaseMsv.showContent();
    }

    @Override
    public void showEmpty() {
        if (mBaseMsv != null && mBaseMsv.getViewStatus() != 2)
            mBaseMsv.showEmpty();
    }

    public void showLoading() {
        if (mBaseMsv != null && mBaseMsv.getViewStatus() != 1)
            mBaseMsv.showLoading();
    }

    protected void setToolbarTitle(String title) {
        mToolbarTitleTv.setText(title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view tree is built once per fragment instance and kept in rootView, so later calls,
        // such as returning from the back stack, reuse it and skip binding and initViews.
        if (null == rootView) {
            rootView = (ViewGroup) inflater.inflate(R.layout.base_fragment_layout, container, false);
            // Inflated with a null parent, so the layout attributes on the content layout's root
            // are not applied when it is added to content_view.
            View contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
            ((ViewGroup) rootView.findViewById(R.id.content_view)).addView(contentView);
            unbinder = ButterKnife.bind(this, rootView);

            StatusBarUtils.setStatusBarStyleWithView(getActivity(), true, null);
            // Top padding equal to the status bar height keeps the status view and its content
            // below the status bar.
            mBaseMsv.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);

            initToolbarBack();
            initViews();
        }
        // A cached tree may still be attached to its previous container; removing it first avoids
        // the exception Android throws when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }

        return needsWrapper ? wrapRootView(rootView) : rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (Exception ex) {
                ex.toString();
            }
        }
    }

    @Override
    public void showDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showLoadingDialog(ActivityUtils.findActivity(getActivity()), message);
        }
    }

    public void setNeedsWrapper(boolean needsWrapper) {
        this.needsWrapper = needsWrapper;
    }

    /**
     * Replaces the status-bar padding set in onCreateView, so pass the status bar height as top to
     * keep it.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        if (mBaseMsv != null) mBaseMsv.setPadding(left, top, right, bottom);
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissSweetDialog();
    }

    protected void showToolbarMoreIcon(int res, View.OnClickListener listener) {
        mToolbarMoreIv.setVisibility(View.VISIBLE);
        mToolbarMoreIv.setImageResource(res);
        mToolbarMoreIv.setOnClickListener(listener);
    }

    protected void showToolbarMoreText(String text, View.OnClickListener listener) {
        mToolbarMoreTv.setVisibility(View.VISIBLE);
        mToolbarMoreTv.setText(text);
        mToolbarMoreTv.setOnClickListener(listener);
    }
}
