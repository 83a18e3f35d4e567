/*
 * Base for screens without a toolbar. onCreateView inflates a frame once, adds the subclass layout
 * into its base_fl container, binds the views, pads the frame for the status bar and calls
 * initViews. Message callbacks show toasts and the loading dialog the same way as
 * AbstractBaseFragment, and onDestroy releases the bindings.
 */
package com.obnenex.base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnenex.R;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.activity.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractNoTitleBaseFragment<T extends Presenter> extends PresenterFragment<T> implements MessageView {

    @BindView(R.id.base_fl)
    FrameLayout mBaseFl;

    private ViewGroup rootView;

    protected abstract int getLayoutResId();

    protected abstract void initViews();
    private Unbinder unbinder;

    @Override
    public void showDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showLoadingDialog(ActivityUtils.findActivity(getActivity()), message);
        }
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
    public void hideLoading() {
        DialogUtils.dismissSweetDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once and cached, so later calls reuse the same tree and skip binding and
        // initViews.
        if (null == rootView) {
            rootView = (ViewGroup) inflater.inflate(R.layout.base_fragment_notitle_layout, container, false);
            View contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
            ((FrameLayout) rootView.findViewById(R.id.base_fl)).addView(contentView);
            unbinder = ButterKnife.bind(this, rootView);
            // From KitKat the activity window gets a translucent status bar, letting content draw
            // beneath it, so base_fl is padded by the status bar height; the flag is set on the
            // whole hosting activity's window, not only on this fragment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                mBaseFl.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
            }
            initViews();
        }
        // Detach a reused tree from its old container, since Android refuses to add a view that
        // already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding runs here once; the binding throws if it is unbound a second time.
        if (null != unbinder)
            unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
