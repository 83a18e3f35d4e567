/*
 * Handles the profile screen's account actions: picking and uploading an avatar, logging out and
 * saving personal data. Avatar work happens in two steps: requestCameraPermission opens the picker
 * with the fragment as the result target, and uploadAvatar sends a chosen file. The upload skips
 * the Retrofit API and posts a multipart form with OkHttp, takes the login identity from
 * RetrofitClient's cookies, and moves back to the UI thread for results. Several methods cast
 * getView() to AbstractBaseFragment, so the view must be one.
 */
package com.obnenex.business.user.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.google.gson.Gson;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.CountContract;
import com.obnenex.business.user.view.ProfileView;
import com.obnenex.net.ApiObserver;
import com.obnenex.net.ApiFactory;
import com.obnenex.net.RetrofitClient;
import com.obnenex.service.bean.ChangePersonalDataBean;
import com.obnenex.service.bean.HeadPicBean;
import com.obnenex.service.bean.LoginBean;
import com.obnenex.service.bean.UserConfigBean;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ProfilePresenter extends Presenter<ProfileView> implements CountContract {


    /**
     * Scans RetrofitClient's cookies for one whose text contains identity=, takes the value up to
     * the next semicolon and URL-decodes it. For example, "identity=ab%3D; path=/" gives "ab=".
     * Returns null when no cookie matches.
     */
    private String readIdentity() {
        List<Cookie> cookies = RetrofitClient.getCookies();
        for (int i = 0; i < cookies.size(); i++) {
            String cookieStr = cookies.get(i).toString();
            if (cookieStr != null && cookieStr.contains("identity=")) {
                String identityStr = cookieStr.substring(cookieStr.indexOf("identity=") + 9);
                return URLDecoder.decode(identityStr.substring(0, identityStr.indexOf(";")));
            }
        }
        return null;
    }

    /**
     * Opens the gallery for a single image, with the camera allowed. The crop is square but can be
     * freely resized, rotated and scaled, and the output is compressed. PictureSelector delivers
     * the result to the fragment under PictureConfig.CHOOSE_REQUEST.
     */
    private void openPictureSelector() {
        PictureSelector.create((AbstractBaseFragment) getView())
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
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
                .minimumCompressSize(100)
                .previewEggs(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * A new OkHttpClient has no cookie jar, so identity travels as a form field instead of a
     * cookie. The callbacks run on OkHttp worker threads.
     */
    public void uploadAvatar(final File avatar) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Sends the file as raw bytes in the part named picdata, keeping its file name.
        builder.addFormDataPart("picdata", avatar.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), avatar));
        builder.addFormDataPart("identity", readIdentity());
        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(RetrofitClient.baseUrl("https://img.lkong.cn") + "/respond/upavatar.php")
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The temporary file is deleted on every outcome.
                avatar.delete();
                // The member may have left the screen while the upload ran: nobody is told then.
                final Activity activity = isViewAttached() ? ((AbstractBaseFragment) getView()).getActivity() : null;
                if (activity == null) return;
                // Toasts and dialogs must run on the main thread, so the callback posts there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showToast("上传照片失败：IOException = " + e.toString());
                        DialogUtils.dismissSweetDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                avatar.delete();
                Gson gson = new Gson();
                // An error status or an empty answer fails the upload as a lost connection does.
                final HeadPicBean bean = response.isSuccessful() ? gson.fromJson(response.body().string(), HeadPicBean.class) : null;
                // Failures go through onFailure to reuse its cleanup and message; a 500 answer
                // shows "上传照片失败：IOException = java.io.IOException: HTTP 500".
                if (bean == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                final Activity activity = isViewAttached() ? ((AbstractBaseFragment) getView()).getActivity() : null;
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When AppUtils.isValidString rejects the error field, the upload counts
                        // as a success and the picker's cache files are removed.
                        if (!AppUtils.isValidString(bean.getError())) {
                            getView().showToast("头像上传成功");
                            PictureFileUtils.deleteCacheDirFile(activity);
                            // The timestamp query makes the address differ from the previous one,
                            // so the new picture is shown.
                            getView().showAvatar(bean.getAvatar() + "?s=" + System.currentTimeMillis());
                        } else {
                            getView().showToast(bean.getError());
                        }

                        // The dialog closes on both success and server-reported error.
                        DialogUtils.dismissSweetDialog();
                    }
                });
            }
        });
    }

    /**
     * onLogoutFinished runs on success and on failure alike, so the view's logout handling runs
     * whether or not the server call worked, and only while the view is attached.
     */
    public void logout() {
        execute(ApiFactory.lkongApi().logout(System.currentTimeMillis()), new ApiObserver<LoginBean>(getView()) {
            @Override
            public void onSuccess(LoginBean loginBean) {
                if (isViewAttached()) {
                    getView().onLogoutFinished();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (isViewAttached()) {
                    getView().onLogoutFinished();
                }
            }
        });
    }

    /**
     * RxPermissions emits one result that is true only when both camera and storage write are
     * granted. If so, the picker opens; otherwise a toast points the user to settings.
     */
    public void requestCameraPermission() {
        new RxPermissions(((AbstractBaseFragment) getView()).getActivity())
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            openPictureSelector();
                        } else {
                            getView().showToast("请在设置中开启权限");
                        }
                    }
                });
    }

    /**
     * Sends the five editable config fields. On success it copies the server's returned values
     * back into the same config object before showing it, so the view shows what was saved, not
     * only what was typed.
     */
    public void updatePersonalData(final UserConfigBean config, final Dialog loadingDialog) {
        DialogUtils.showLoadingDialog(((AbstractBaseFragment) getView()).getActivity(), "上传资料中,请稍等……");
        execute(ApiFactory.lkongApi().updatePersonalData("userconfig", "account", config.getGender(), config.getCustomstatus(), config.getSightml(),
                config.getBlacklists(), config.getSmartmessage()), new ApiObserver<ChangePersonalDataBean>(getView()) {
            @Override
            public void onSuccess(ChangePersonalDataBean changePersonalDataBean) {
                // A null answer or one without userinfo leaves config untouched, but both dialogs
                // are still closed.
                if (changePersonalDataBean != null && changePersonalDataBean.getUserinfo() != null) {
                    ChangePersonalDataBean.UserinfoBean userinfo = changePersonalDataBean.getUserinfo();
                    config.setGender(userinfo.getGender());
                    config.setCustomstatus(userinfo.getCustomstatus());
                    config.setSightml(userinfo.getSightml());
                    config.setBlacklists(userinfo.getBlacklists());
                    config.setSmartmessage(userinfo.getSmartmessage());
                    getView().showProfileConfig(config);
                }
                DialogUtils.dismissSweetDialog();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                DialogUtils.dismissSweetDialog();
            }
        });
    }

}
