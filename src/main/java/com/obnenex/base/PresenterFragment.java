/*
 * Fragment base that creates its presenters in onCreate, attaches itself as their view and
 * detaches them in onDestroy; it also routes toasts through AppUtils and back navigation through
 * the hosting activity.
 */
package com.obnenex.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obnenex.utils.AppUtils;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import support.fragment.base.SupportBaseFragment;

/**
 * 管理Presenter的基类Fragment
 */
public abstract class PresenterFragment<T extends Presenter> extends SupportBaseFragment implements BaseView {

    protected abstract List<T> createPresenters();

    protected List<T> presenters;

    /**
     * Treats the request as a back press on the hosting activity; does nothing when mActivity is
     * null.
     */
    public void popBack() {
        SupportActivity activity = mActivity;
        if (null != activity) {
            activity.onBackPressed();
        }
    }

    @Override
    public void showToast(String message) {
        // Empty or null messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            AppUtils.showToast(message);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters are attached in onCreate, before onCreateView binds the widgets, so a
        // presenter must not drive the UI until the view has been created.
        presenters = createPresenters();
        if (null != presenters && presenters.size() > 0) {
            for (T presenter : presenters) {
                presenter.attachView(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception from this call is printed and swallowed so the presenters below are still
        // detached.
        try {
            com.zzhoujay.richtext.RichText.clear(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != presenters && presenters.size() > 0) {
            for (T presenter : presenters) {
                presenter.detachView();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
