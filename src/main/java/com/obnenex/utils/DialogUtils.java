/*
 * Builds and shows the app's dialogs: a non-cancelable progress dialog tracked in a static field,
 * two-button confirmation dialogs that report clicks to callbacks, and three Activity-hosted
 * dialogs (home notice, advert image and add-link form) inflated from layouts. The three
 * Activity-hosted dialogs do nothing when the Activity is null or finishing. They set their custom
 * view after show, so it replaces the content of a dialog that is already showing. Results leave
 * through callbacks, an EventBus post, an MMKV flag, an analytics event and an Activity launch,
 * never through return values.
 */
package com.obnenex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.bumptech.glide.Glide;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.business.setting.view.SpareFragment;
import com.obnenex.callback.ConfirmCallback;
import com.obnenex.callback.OnCancelListener;
import com.obnenex.event.FragmentEvent;
import com.obnenex.ui.AngentWebViewActivity;
import com.obnenex.ui.sweetdialog.SweetDialog;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {
    /**
     * Holds only the most recent loading dialog; a second showLoadingDialog dismisses the earlier
     * one before replacing the reference.
     */
    public static SweetDialog sweetDialog;

    /**
     * Dismisses any earlier loading dialog first, so at most one is tracked. Callers close it
     * later with dismissSweetDialog or through the returned reference.
     */
    public static SweetDialog showLoadingDialog(Context context, String tip) {
        dismissSweetDialog();
        sweetDialog = new SweetDialog(context, SweetDialog.PROGRESS_TYPE);
        sweetDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
        sweetDialog.setTitleText(tip);
        // Not cancelable, so Back cannot close it; only a dismiss call removes it.
        sweetDialog.setCancelable(false);
        sweetDialog.show();
        return sweetDialog;
    }

    public static void showHomeDialog(final Activity act,String title,String content) {
        // The isFinishing guard avoids adding a window for an Activity that is already being torn
        // down.
        if (act != null && !act.isFinishing()) {
            final AlertDialog dialog = new AlertDialog.Builder(act).create();
            dialog.setCanceledOnTouchOutside(false);
            // An empty ColorDrawable, which is transparent, replaces the default dialog frame so
            // the inflated layout supplies its own background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.show();
            // Inflated without a parent; the view is attached to the dialog by setContentView
            // below.
            View v = LayoutInflater.from(act).inflate(R.layout.home_dialog, null);
            TextView tvTitle = v.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            TextView tvContent = v.findViewById(R.id.tv_content);
            // content is parsed as HTML, so any tags in it render as formatting rather than as
            // text.
            tvContent.setText(Html.fromHtml(content));
            final CheckBox neverTipsCheckBox = v.findViewById(R.id.nevertips_cb);
            // Setting the content after show replaces the AlertDialog's default layout with this
            // view.
            dialog.setContentView(v);
            v.findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QqGroupJoiner.joinQqGroup(act, "YOUR_QQ_GROUP_KEY");
                }
            });
            v.findViewById(R.id.tv_sapre).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for navigation to SpareFragment through the default EventBus; a
                    // subscriber to FragmentEvent does the actual switch, and the dialog then
                    // closes.
                    EventBus.getDefault().post(new FragmentEvent(new SpareFragment()));
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The never-show flag is written only when closing with the box ticked, and
                    // only true is ever stored here. The other buttons ignore the box.
                    if (neverTipsCheckBox.isChecked()) {
                        MMKV.defaultMMKV().encode(AppConfig.neverTipsHomeKey, true);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Does nothing when no loading dialog is tracked. Clearing the field means a later call cannot
     * dismiss the same dialog twice.
     */
    public static void dismissSweetDialog() {
        if (sweetDialog != null) {
            sweetDialog.dismiss();
            sweetDialog = null;
        }
    }

    /**
     * 通用二次确认对话框
     *
     * @param tip          提示语
     * @param onConfirmCallback 确认点击后的回调
     */
    public static void showConfirmDialog(Context context, String tip, ConfirmCallback onConfirmCallback) {
        // Delegates with fixed labels, so cancel only dismisses and confirm goes to the callback.
        showConfirmDialogWithOnConfirm(context, tip, "取消", "确认", onConfirmCallback);
    }

    /**
     * 通用二次确认对话框，可以自定义提示文字
     *
     * @param tip          提示语
     * @param negativeText 取消按钮描述
     * @param positiveText 确认按钮描述
     * @param confirmCallback   确认点击后的回调
     */
    public static void showConfirmDialogWithOnConfirm(Context context, String tip, String negativeText, String positiveText, final ConfirmCallback confirmCallback) {
        SweetDialog dialog = new SweetDialog(context, SweetDialog.WARNING_TYPE);
        dialog.setTitleText(tip);
        dialog.setCancelText(negativeText);
        dialog.setConfirmText(positiveText);
        dialog.showCancelButton(true);
        // Cancel only dismisses, and no callback is told about it.
        dialog.setCancelClickListener(new SweetDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetDialog sweetDialog) {
                sweetDialog.dismiss();
            }
        });
        // Confirm does not dismiss the dialog itself. The callback receives the dialog and is left
        // to close it.
        dialog.setConfirmClickListener(new SweetDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetDialog sweetDialog) {
                if (confirmCallback != null) {
                    confirmCallback.onConfirm(sweetDialog);
                }
            }
        });
        dialog.show();
    }

    /**
     * 通用二次确认对话框，可以自定义提示文字
     *
     * @param tip          提示语
     * @param negativeText 取消按钮描述
     * @param positiveText 确认按钮描述
     * @param listener     取消和确认点击后的回调
     */
    public static void showConfirmDialogWithCancel(Context context, String tip, String negativeText, String positiveText, final OnCancelListener listener) {
        SweetDialog dialog = new SweetDialog(context, SweetDialog.WARNING_TYPE);
        dialog.setTitleText(tip);
        dialog.setCancelText(negativeText);
        dialog.setConfirmText(positiveText);
        dialog.showCancelButton(true);
        // Unlike showConfirmDialogWithOnConfirm, cancel dismisses first and then notifies the
        // listener with the already dismissed dialog.
        dialog.setCancelClickListener(new SweetDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetDialog sweetDialog) {
                sweetDialog.dismiss();
                if (listener != null) {
                    listener.onCancel(sweetDialog);
                }
            }
        });
        // Confirm leaves the dialog open; the listener receives it so it can dismiss it.
        dialog.setConfirmClickListener(new SweetDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetDialog sweetDialog) {
                if (listener != null) {
                    listener.onConfirm(sweetDialog);
                }
            }
        });
        // Back presses and outside touches cannot close it, so only the two buttons end it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Receives the title and URL from showAddLinkDialog, only after both pass its checks.
     */
    public interface UrlInputListener {
        void onLinkSubmit(String title, String url);
    }

    public static void showAdvertDialog(final Activity act,String imageUrl,final String adUrl) {
        if (act != null && !act.isFinishing()) {
            final AlertDialog dialog = new AlertDialog.Builder(act).create();
            // Unlike the home dialog, touching outside closes the advert.
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.show();
            View v = LayoutInflater.from(act).inflate(R.layout.home_advertise_dialog, null);
            ImageView ivImg = v.findViewById(R.id.advertise_show_iv);
            // Glide loads imageUrl asynchronously into the view, bound to the Activity's
            // lifecycle.
            Glide.with(act).load(imageUrl).into(ivImg);
            dialog.setContentView(v);
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap on the image records a home_dialog_ad count event before opening
                    // adUrl; the dialog stays open.
                    CountEvent event = new CountEvent("home_dialog_ad");
                    JAnalyticsInterface.onEvent(MainApp.getInstance(),event);
                    // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
                    // The URL travels in the WEBVIEW_URL extra.
                    MainApp.getInstance().startActivity(new Intent(MainApp.getInstance(), AngentWebViewActivity.class)
                            .putExtra("WEBVIEW_URL", adUrl)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
            v.findViewById(R.id.advertise_close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    public static void showAddLinkDialog(final Activity act, final UrlInputListener linkSubmitListener) {
        if (act != null && !act.isFinishing()) {
            // Uses the BottomDialog style but sets centre gravity just below.
            final Dialog dialog = new Dialog(act, R.style.BottomDialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
            View v = LayoutInflater.from(act).inflate(R.layout.find_icon_dialog, null);
            dialog.setContentView(v);
            // Read after setContentView, when the view already has window layout params; the width
            // is then widened to fill the window.
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(layoutParams);
            v.findViewById(R.id.find_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            final EditText titleEt = v.findViewById(R.id.find_title_et);
            final EditText urlEt = v.findViewById(R.id.find_url_et);
            v.findViewById(R.id.find_push_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = titleEt.getText().toString();
                    String url = urlEt.getText().toString();
                    // Both fields must be non-empty and the URL must start with "http", which also
                    // admits "https". A failure shows a toast and keeps the dialog open.
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                        AppUtils.showToast("应用名称和链接不能为空");
                    } else if (!url.startsWith("http")) {
                        AppUtils.showToast("请输入正确的链接地址");
                    } else {
                        // On valid input the dialog closes even when no listener was given.
                        if (linkSubmitListener != null) {
                            linkSubmitListener.onLinkSubmit(title, url);
                        }
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
