/*
 * Shows and edits the logged-in user's profile: avatar, gender, custom status, signature and a
 * locally stored post tail, plus a logout action. The UserConfigBean passed to newInstance is read
 * in onCreate and is the shared state here. The dialogs change it, and updateUserInfo then sends
 * its editable fields to the server; a successful reply is copied back into it and redrawn by
 * showUserInfo. An avatar change goes through a permission request, the picture selector and
 * onActivityResult, which decodes the cropped image and posts it with OkHttp as a multipart form
 * carrying the identity cookie value. One lazily built progress dialog covers both the profile
 * update and the upload.
 */
package com.obnenex.ui.fragment.user;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.BaseFragment;
import com.obnenex.service.ApiService;
import com.obnenex.service.CookieHelper;
import com.obnenex.service.bean.ChangePersonalDataBean;
import com.obnenex.service.bean.HeadPicBean;
import com.obnenex.service.bean.LoginBean;
import com.obnenex.service.bean.UserConfigBean;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.CommonUtils;
import com.obnenex.utils.PrefsUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人资料
 */

public class PersonalDataFragment extends BaseFragment {


    @BindView(R.id.pd_gender_rl)
    RelativeLayout mPdGenderRl;
    @BindView(R.id.personal_rl)
    RelativeLayout mPersonalRl;
    @BindView(R.id.setting_logout_tv)
    TextView mSettingLogoutTv;
    @BindView(R.id.pd_change_head_rl)
    RelativeLayout mPdChangeHeadRl;
    @BindView(R.id.pd_head_civ)
    CircleImageView mPdHeadCiv;
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.pd_gender_tvp)
    TextViewPlus mPdGenderTvp;
    @BindView(R.id.pd_status_tvp)
    TextViewPlus mPdStatusTvp;
    @BindView(R.id.pd_sightml_tvp)
    TextViewPlus mPdSightmlTvp;
    @BindView(R.id.pd_xiaoweiba_tvp)
    TextViewPlus mPdXiaoweibaTvp;
    @BindView(R.id.pd_status_rl)
    RelativeLayout mPdStatusRl;
    @BindView(R.id.pd_sightml_rl)
    RelativeLayout mPdSightmlRl;
    /**
     * Set only from the arguments in onCreate, and every view and dialog method reads it, so the
     * fragment is expected to be created through newInstance; without that argument it stays null.
     */
    private UserConfigBean userConfig;
    /**
     * Edit type codes passed to showEditDialog; they choose the dialog title and which field the
     * confirm button writes. They can serve as switch case labels because they are final ints
     * initialised with constants.
     */
    public final int EDIT_TYPE_STATUS = 1;
    public final int EDIT_TYPE_SIGHTML = 2;
    public final int EDIT_TYPE_TAILS = 3;

    /**
     * The config is stored as a Parcelable under the user_config key in the fragment arguments,
     * which the framework keeps when it recreates the fragment, so onCreate can read it back.
     */
    public static PersonalDataFragment newInstance(UserConfigBean userConfigBean) {
        PersonalDataFragment personalDataFragment = new PersonalDataFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_config", userConfigBean);
        personalDataFragment.setArguments(bundle);
        return personalDataFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userConfig = arguments.getParcelable("user_config");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_data_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        initToolbar(mToolbar, "编辑个人资料");
        // The uid is joined to an empty string to turn it into a String for getAvatarUrl; if the
        // load fails the bundled small head image is shown.
        Glide.with(MainApp.getContext())
                .load(CommonUtils.getAvatarUrl("" + userConfig.getUid()))
                .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                .into(mPdHeadCiv);
        // The tail comes from the static AppConfig.tails, and an empty value shows a default text
        // instead, the same fallback the tails edit dialog applies after saving.
        mPdXiaoweibaTvp.setText(CommonUtils.isNotEmpty(AppConfig.tails) ? AppConfig.tails : "来自全新龙空Android客户端");
        showUserInfo();
    }

    private void showUserInfo() {
        // Gender 1 shows male and any other value shows female; empty status or signature shows a
        // 'none' text rather than a blank row.
        mPdGenderTvp.setText(1 == userConfig.getGender() ? "男" : "女");
        mPdStatusTvp.setText(CommonUtils.isNotEmpty(userConfig.getCustomstatus()) ? userConfig.getCustomstatus() : "无");
        mPdSightmlTvp.setText(CommonUtils.isNotEmpty(userConfig.getSightml()) ? userConfig.getSightml() : "无");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupData();
    }

    private void setupData() {

    }

    /**
     * One ButterKnife handler for six rows, dispatched by view id. The tails row passes the text
     * currently displayed, so when no tail is set the dialog opens with the default text
     * prefilled.
     */
    @OnClick({R.id.pd_change_head_rl, R.id.pd_gender_rl, R.id.setting_logout_tv, R.id.pd_status_rl, R.id.pd_sightml_rl, R.id.pd_xiaoweiba_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pd_change_head_rl:
                requestPermissions();
                break;
            case R.id.pd_gender_rl:
                showGenderDialog();
                break;
            case R.id.pd_status_rl:
                showEditDialog(userConfig.getCustomstatus(), EDIT_TYPE_STATUS);
                break;
            case R.id.pd_sightml_rl:
                showEditDialog(userConfig.getSightml(), EDIT_TYPE_SIGHTML);
                break;
            case R.id.pd_xiaoweiba_rl:
                showEditDialog(mPdXiaoweibaTvp.getText().toString(), EDIT_TYPE_TAILS);
                break;
            case R.id.setting_logout_tv:
                logout();
                break;
        }
    }

    //自定义头衔 || 个人介绍 || 小尾巴
    private void showEditDialog(String content, final int type) {
        // Null or empty content becomes an empty string so setText and
        // setSelection(content.length()) work on a real string; the cursor lands at the end of the
        // text.
        if (!CommonUtils.isNotEmpty(content))
            content = "";
        final Dialog dialog = new Dialog(getActivity());
        // Not cancelable, so it closes only through its cancel or confirm button, or when
        // updateUserInfo reports success.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_edit_dialog, null);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The width is forced to 334dp, converted to pixels, through the window attributes.
        attributes.width = CommonUtils.dp2px(334.0F);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setContentView(view);
        final EditText editText = ButterKnife.findById(view, R.id.personal_et);
        TextView tips = ButterKnife.findById(view, R.id.personal_tips_tv);
        editText.setText(content);
        editText.setSelection(content.length());
        switch (type) {
            case EDIT_TYPE_STATUS:
                tips.setText("自定义头衔");
                break;
            case EDIT_TYPE_SIGHTML:
                tips.setText("个人介绍");
                break;
            case EDIT_TYPE_TAILS:
                tips.setText("小尾巴");
                break;
        }
        ButterKnife.findById(view, R.id.personal_dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ButterKnife.findById(view, R.id.personal_dialog_ensure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status and signature are written into userConfig before the request, and the
                // dialog stays open until updateUserInfo gets a successful reply. The tail never
                // goes to the server: it is kept in the static AppConfig.tails and in preferences
                // under tails_key, and the dialog closes at once.
                switch (type) {
                    case EDIT_TYPE_STATUS:
                        userConfig.setCustomstatus(editText.getText().toString());
                        updateUserInfo(dialog);
                        break;
                    case EDIT_TYPE_SIGHTML:
                        userConfig.setSightml(editText.getText().toString());
                        updateUserInfo(dialog);
                        break;
                    case EDIT_TYPE_TAILS:
                        AppConfig.tails = editText.getText().toString();
                        PrefsUtils.put(MainApp.getContext(), "obnenex_xml_name", "tails_key", AppConfig.tails);
                        mPdXiaoweibaTvp.setText(CommonUtils.isNotEmpty(AppConfig.tails) ? AppConfig.tails : "来自全新龙空Android客户端");
                        dialog.dismiss();
                        break;
                }
            }
        });
    }


    private void showGenderDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.select_gender_dialog, null);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Same layout setup as the edit dialog, with a width of 332dp.
        attributes.width = CommonUtils.dp2px(332.0F);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setContentView(view);
        RadioGroup radioGroup = ButterKnife.findById(view, R.id.gender_rg);
        final RadioButton manRb = ButterKnife.findById(view, R.id.gender_man_rb);
        RadioButton womenRb = ButterKnife.findById(view, R.id.gender_women_rb);
        final int gender = userConfig.getGender();
        // Gender 1 checks the male button and any other value checks the female one, matching how
        // showUserInfo displays it.
        if (1 == gender) {
            manRb.setChecked(true);
        } else {
            womenRb.setChecked(true);
        }
        // Toggling a radio button changes userConfig right away; cancelling the dialog puts the
        // gender it opened with back.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == manRb.getId()) {
                    userConfig.setGender(1);
                } else {
                    userConfig.setGender(2);
                }
            }
        });
        ButterKnife.findById(view, R.id.gender_dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userConfig.setGender(gender);
                dialog.dismiss();
            }
        });
        ButterKnife.findById(view, R.id.gender_dialog_ensure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the whole userConfig, whose gender the listener has already set;
                // the dialog closes only once the server replies with userinfo.
                updateUserInfo(dialog);
            }
        });
    }

    //更新用户信息
    public void updateUserInfo(final Dialog dialog) {
        // All editable fields are sent together, not just the one that changed: gender, status,
        // signature, blacklist and smart-message settings. The request runs on the io scheduler,
        // results arrive on the main thread, and the subscription is registered through
        // addSubscription.
        showLoading();
        addSubscription(ApiService.getService().updateUserConfig("userconfig",
                "account", userConfig.getGender(), userConfig.getCustomstatus(),
                userConfig.getSightml(), userConfig.getBlacklists(),
                userConfig.getSmartmessage())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    // Keeps the value from onNext so onCompleted can act on it once the stream
                    // ends.
                    private ChangePersonalDataBean result;

                    @Override
                    public void onNext(Object o) {
                        setResult((ChangePersonalDataBean) o);
                    }

                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                        // Only a reply that carries userinfo counts as success: the caller's
                        // dialog closes and the server's values overwrite the local ones, so the
                        // screen shows what the server stored. A null result hides the loading
                        // dialog but leaves the edit dialog open and shows no message.
                        if (result != null && result.getUserinfo() != null) {
                            dialog.dismiss();
                            ChangePersonalDataBean.UserinfoBean userinfo = result.getUserinfo();
                            userConfig.setGender(userinfo.getGender());
                            userConfig.setCustomstatus(userinfo.getCustomstatus());
                            userConfig.setSightml(userinfo.getSightml());
                            userConfig.setBlacklists(userinfo.getBlacklists());
                            userConfig.setSmartmessage(userinfo.getSmartmessage());
                            showUserInfo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The edit dialog stays open after an error, so the user can confirm again
                        // or cancel.
                        CommonUtils.showToast("修改失败");
                        loadingDialog.dismiss();
                    }

                    public void setResult(ChangePersonalDataBean result) {
                        this.result = result;
                    }
                }));
    }

    private void requestPermissions() {
        RxPermissions permissions = new RxPermissions(getActivity());
        // request answers once for both permissions, so one tap opens one picker.
        permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // RxPermissions emits one Boolean for the whole request, and it is true
                        // only when every requested permission is granted.
                        handlePermission((Boolean) o);
                    }

                    public void handlePermission(Boolean granted) {
                        if (granted) {
                            openPictureSelector();
                        } else {
                            CommonUtils.showToast("请在设置中开启权限");
                        }
                    }
                });
    }

    private void openPictureSelector() {
        // Opens the gallery for images only, with single selection and a camera entry. It forces a
        // 1:1 crop, with free-style cropping also enabled, and compression. The result returns to
        // this fragment's onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .compressGrade(3)
                .isCamera(true)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .isGif(true)
                .previewEggs(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Shared by updateUserInfo and the avatar upload. It is created once in showLoading and
     * reused, so each network callback dismisses this same instance.
     */
    private SweetAlertDialog loadingDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as leaving the picker without choosing, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        // Only a cropped image is uploaded, and an uncropped one is dropped with
                        // no message. The crop file is decoded to a Bitmap and rewritten to a new
                        // file by CommonUtils.bitmapToFile; the loading dialog is shown before the
                        // upload starts.
                        if (media.isCut()) {
                            String cutPath = media.getCutPath();
                            showLoading();
                            Bitmap bitmap = BitmapFactory.decodeFile(cutPath);
                            File file = CommonUtils.bitmapToFile(bitmap);
                            uploadAvatar(file);
                        }
                    }
                    break;
            }
        }
    }

    private void showLoading() {
        // Built on first use only and reshown afterwards; it is not cancelable, so it stays up
        // until a callback dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
            loadingDialog.setTitleText("上传中,请稍后...");
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }


    private void uploadAvatar(final File file) {
        // Sends the image bytes as an octet-stream part named picdata, under the file's name, next
        // to an identity part holding the value read from the session cookie. Each upload uses a
        // new OkHttpClient, and the call is enqueued rather than run on the calling thread.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("picdata", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        builder.addFormDataPart("identity", getIdentity());
        MultipartBody body = builder.build();
        Request request = new Request.Builder().url("https://img.lkong.cn/respond/upavatar.php").post(body).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The temporary file is deleted on every outcome: here on failure, and at the top
                // of onResponse on success or HTTP error.
                file.delete();
                // The OkHttp callbacks run off the main thread, so any UI work is posted back with
                // runOnUiThread, unless the screen has been left meanwhile.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast("上传照片失败：IOException = " + e.toString());
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                file.delete();
                // An HTTP error status is a failed upload.
                if (!response.isSuccessful()) {
                    // Passing the error to onFailure reuses its toast and loading-dialog
                    // dismissal.
                    onFailure(call, new IOException(response.toString()));
                    return;
                }
                Gson gson = new Gson();
                // The body is read and parsed into HeadPicBean on the callback thread before
                // switching to the UI thread.
                final HeadPicBean bean = gson.fromJson(response.body().string(), HeadPicBean.class);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty answer or a non-empty error field from the server means the
                        // upload failed. Otherwise the returned avatar URL replaces the displayed
                        // head image.
                        if (bean == null) {
                            CommonUtils.showToast("上传照片失败");
                        } else if (CommonUtils.isNotEmpty(bean.getError())) {
                            CommonUtils.showToast(bean.getError());
                        } else {
                            CommonUtils.showToast("头像上传成功");
                            // On success the picture selector's cache directory is cleared before
                            // the new avatar is loaded.
                            PictureFileUtils.deleteCacheDirFile(getActivity());
                            // 更新头像
                            Glide.with(MainApp.getContext())
                                    .load(bean.getAvatar())
                                    .apply(new RequestOptions().error(R.mipmap.homeitem_head_small))
                                    .into(mPdHeadCiv);
                        }
                        // Dismissed in every branch, whether the upload succeeded or the server
                        // reported a problem.
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Scans the stored cookies in order and takes the first whose text contains identity=. The
     * value is the text between that marker and the next semicolon, then URL-decoded. For example,
     * the cookie text identity=ab%2Bc; path=/ gives ab+c. Returns null when no cookie contains the
     * marker.
     */
    private String getIdentity() {
        List<Cookie> cookies = CookieHelper.getCookies();
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String s = cookie.toString();
            if (s != null && s.contains("identity=")) {
                String substring = s.substring(s.indexOf("identity=") + "identity=".length());
                String code = substring.substring(0, substring.indexOf(";"));
                return URLDecoder.decode(code);
            }
        }
        return null;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    //退出
    private void logout() {
        // Every path ends in onLogoutSuccess, including network errors, so the local session is
        // always cleared. It runs once, from onNext or from onError.
        addSubscription(ApiService.getService().logout(System.currentTimeMillis())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The reply's content is not inspected; any reply leads to the same local
                        // logout.
                        handleResult((LoginBean) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        PersonalDataFragment.this.onLogoutSuccess();
                    }

                    public void handleResult(LoginBean result) {

                        PersonalDataFragment.this.onLogoutSuccess();
                    }
                }));
    }

    //退出后回到登录页
    private void onLogoutSuccess() {
        CommonUtils.showToast("成功退出");
        // 清空登录状态
        PrefsUtils.put(MainApp.getContext(), "obnenex_xml_name", "obnenex_login_key", false);
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }


}
