/*
 * MVP base activity that owns its presenters' lifecycle: onCreate sets the subclass layout, binds
 * the views, asks the subclass for presenters and attaches this activity to each; onDestroy
 * detaches them all and then releases the bindings.
 */
package com.obnenex.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnenex.utils.AppUtils;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * MVP抽象Activity
 */

public abstract class PresenterActivity<T extends Presenter> extends SupportActivity implements BaseView {
    protected List<T> presenters;
    private Unbinder unbinder;

    protected abstract int getLayoutResId();

    protected abstract List<T> createPresenters();

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            AppUtils.showToast(message);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding must follow setContentView so the annotated views exist to be found.
        unbinder = ButterKnife.bind(this);
        // A null or empty list is allowed and simply means nothing is attached or detached.
        presenters = createPresenters();
        if (presenters != null && !presenters.isEmpty()) {
            for (T presenter : presenters) {
                presenter.attachView(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenters != null && !presenters.isEmpty()) {
            for (T presenter : presenters) {
                presenter.detachView();
            }
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
