/*
 * Callbacks every view offers its presenters: toasts, the loading dialog, and the content, empty
 * and error states.
 */
package com.obnenex.base;

/**
 * 共用视图
 */

public interface BaseView {
    void showToast(String msg);

    void showContent();

    void hideLoading();

    void showEmpty();

    void showError();

    void showDialog(String message);
}
