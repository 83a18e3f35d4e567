/*
 * View that can also show warning and info messages; the base classes show both as toasts.
 */
package com.obnenex.base;

/**
 * 带警告和提示消息的视图
 */
public interface MessageView extends BaseView {

    void showWarning(String msg);

    void showInfo(String msg);
}
