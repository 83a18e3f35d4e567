/*
 * Connects the activity's annotated view fields to the views in its inflated layout.
 * ButterKnife.bind creates this object, and unbind later releases the same fields.
 */
package com.obnenex.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnenex.R;

/**
 * The constructor looks up seven required views by id and casts each one to the declared type. The
 * string passed with each lookup names the field, for use in a failure message if a view is
 * missing or has the wrong type.
 */
public class AngentWebViewActivity_ViewBinding implements Unbinder {
  private AngentWebViewActivity target;

  @UiThread
  public AngentWebViewActivity_ViewBinding(AngentWebViewActivity target, View source) {
    this.target = target;

    target.mWebviewRl = Utils.findRequiredViewAsType(source, R.id.webview_rl, "field 'mWebviewRl'", RelativeLayout.class);
    target.mWebviewBarRl = Utils.findRequiredViewAsType(source, R.id.webview_bar_rl, "field 'mWebviewBarRl'", RelativeLayout.class);
    target.mWebviewReturniv = Utils.findRequiredViewAsType(source, R.id.webview_return_iv, "field 'mWebviewReturniv'", ImageView.class);
    target.mWebviewFinishIv = Utils.findRequiredViewAsType(source, R.id.webview_finish_iv, "field 'mWebviewFinishIv'", ImageView.class);
    target.mWebviewTitleTv = Utils.findRequiredViewAsType(source, R.id.webview_title_tv, "field 'mWebviewTitleTv'", TextView.class);
    target.mWebviewContentRl = Utils.findRequiredViewAsType(source, R.id.webview_content_rl, "field 'mWebviewContentRl'", RelativeLayout.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AngentWebViewActivity target = this.target;
    // A second unbind finds target already cleared and throws IllegalStateException, so unbinding
    // works only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity's views be collected after onDestroy.
    target.mWebviewRl = null;
    target.mWebviewBarRl = null;
    target.mWebviewReturniv = null;
    target.mWebviewFinishIv = null;
    target.mWebviewTitleTv = null;
    target.mWebviewContentRl = null;
    target.mIvMore = null;
  }
}
