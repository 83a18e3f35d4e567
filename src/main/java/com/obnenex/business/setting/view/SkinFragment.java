/*
 * Lets the user pick an app skin from a radio group, saves the choice, and applies it through
 * SkinCompatManager; it can also set a cropped photo as the screen background. Checking a button
 * runs the listener from initModeListener. That listener maps the button id to a skin name and
 * stores it under "setting_mode_skin" in the user preferences. It then restores the default theme,
 * or loads a built-in skin and, 500 ms later, asks MainActivity to reapply its background.
 * initViews reads the same key back to check the matching button, and the photo path runs from the
 * permission request to the picture selector, onActivityResult, a worker thread, and back through
 * ShowResultRunnable.
 */
package com.obnenex.business.setting.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.Presenter;
import com.obnenex.business.MainActivity;
import com.obnenex.ui.sweetdialog.SweetDialog;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.ImageFileUtils;
import com.obnenex.utils.SharedPrefsUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import skin.support.SkinCompatManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 切换皮肤
 */

public class SkinFragment extends AbstractBaseFragment<Presenter> {
    @BindView(R.id.skin_default)
    RadioButton mSkinDefault;
    @BindView(R.id.skin_night)
    RadioButton mSkinNight;
    @BindView(R.id.skin_yellow)
    RadioButton mSkinYellow;
    @BindView(R.id.skin_green)
    RadioButton mSkinGreen;
    @BindView(R.id.skin_image)
    RadioButton mSkinImage;
    @BindView(R.id.skin_pink)
    RadioButton mSkinPink;
    /**
     * mSkinSelectImage is a TextView, not one of the radio buttons, so tapping it starts the photo
     * flow without changing which skin is checked.
     */
    @BindView(R.id.shin_select_image)
    TextView mSkinSelectImage;
    @BindView(R.id.skin_china)
    RadioButton mSkinChina;
    /**
     * mSkinRg is the only view whose selection drives the skin; the id of its checked child picks
     * the name in initModeListener.
     */
    @BindView(R.id.skin_rg)
    RadioGroup mSkinRg;

    /**
     * Attaches an empty argument Bundle, so nothing is passed in when the fragment is created.
     */
    public static SkinFragment newInstance() {
        SkinFragment fragment = new SkinFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.skin_fragment;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        initModeListener();
    }


    private void initModeListener() {
        // Each change of the checked button lands here. For example, checking skin_pink sets
        // skinName to "pink", which is saved and then loaded as a built-in skin; any id not
        // listed, skin_default included, falls through to "default".
        mSkinRg.setOnCheckedChangeListener((group, checkedId) -> {
            String skinName;

            switch (checkedId) {
                case R.id.skin_night:
                    skinName = "night";
                    break;
                case R.id.skin_yellow:
                    skinName = "yellow";
                    break;
                case R.id.skin_green:
                    skinName = "green";
                    break;
                case R.id.skin_pink:
                    skinName = "pink";
                    break;
                case R.id.skin_china:
                    skinName = "china";
                    break;
                case R.id.skin_image:
                    // The image skin goes through only when AppConfig.launchCount equals 1.
                    // Otherwise the toast shows, and the return skips both saving the preference
                    // and changing the theme, so the stored skin stays what it was.
                    if (AppConfig.launchCount != 1) {
                        AppUtils.showToast("当前为vip功能，非vip点击无效果");
                        return;
                    }
                    skinName = "image";
                    break;
                default:
                    skinName = "default";
                    //恢复默认皮肤
            }

            //保存当前设置的皮肤
            SharedPrefsUtils.putString(MainApp.getInstance(), AppConfig.xmlUserPrefix,
                    "setting_mode_skin", skinName);

            // The skinName is never empty here, since every branch above assigns a literal. Only
            // "default" takes this branch.
            if (TextUtils.isEmpty(skinName) || "default".equals(skinName)) {
                // Restoring the default theme schedules no applySkinBackground call, unlike the
                // branch below.
                SkinCompatManager.getInstance().restoreDefaultTheme();
            } else {
                // SKIN_LOADER_STRATEGY_BUILD_IN loads the skin from resources bundled with the
                // app, so each name set above must match a skin built into those resources.
                SkinCompatManager.getInstance().loadSkin(skinName, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
                // The Handler is created on the thread running this listener, the main thread, so
                // applySkinBackground runs there 500 ms later, on the activity taken now: the
                // screen may be left by then.
                MainActivity activity = (MainActivity) getActivity();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.applySkinBackground();
                    }
                }, 500);

            }
        });
    }

    @Override
    protected void initViews() {
        setToolbarTitle("选择皮肤");
        // The same launchCount check guards the photo picker, so the image flow and the image
        // radio button open up together.
        mSkinSelectImage.setOnClickListener(view -> {
            if (AppConfig.launchCount != 1) {
                AppUtils.showToast("当前为vip功能，非vip点击无效果");
                return;
            }
            requestCameraPermission();
        });
        //从sp中取出当前的皮肤
        String skinName = SharedPrefsUtils.getString2(MainApp.getInstance(), AppConfig.xmlUserPrefix,
                "setting_mode_skin", "default");
        // Maps the stored name back to its button; a missing or unknown value checks skin_default.
        // RadioGroup.check calls the change listener when the checked id changes, so if
        // initModeListener has already run, this restore saves and applies the same skin again.
        switch (skinName) {
            case "night":
                mSkinRg.check(R.id.skin_night);
                break;
            case "yellow":
                mSkinRg.check(R.id.skin_yellow);
                break;
            case "green":
                mSkinRg.check(R.id.skin_green);
                break;
            case "image":
                mSkinRg.check(R.id.skin_image);
                break;
            case "pink":
                mSkinRg.check(R.id.skin_pink);
                break;
            case "china":
                mSkinRg.check(R.id.skin_china);
                break;
            case "default":
            default:
                mSkinRg.check(R.id.skin_default);
                //恢复默认皮肤
        }

    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        // request answers once for both permissions, so one tap opens one picker.
        RxPermissions rxPermission = new RxPermissions(getActivity());
        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // granted is true only when every requested permission was granted; a single
                    // refusal shows the toast and opens no picker.
                    if (granted) { // 用户已经同意该权限
                        openPictureSelector();
                    } else {
                        showToast("请在设置中开启权限");
                    }
                });
    }

    private void openPictureSelector() {
        //获取窗口的宽高
        int windowHeight, windowWidth;
        // Takes the full display size in pixels from the application's WindowManager, so the crop
        // frame below has the same shape as the screen.
        WindowManager wm = (WindowManager) MainApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        windowWidth = outMetrics.widthPixels;
        windowHeight = outMetrics.heightPixels;

        // withAspectRatio receives the raw pixel sizes: a 1080×1920 display gives a 9:16 crop
        // frame, and freeStyleCropEnabled(false) stops the user from changing that frame.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(windowWidth, windowHeight)
                .hideBottomControls(true)
                .freeStyleCropEnabled(false)
                .sizeMultiplier(0.5f)
                .compress(true)// 是否压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isGif(true)// 是否显示gif图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a cancelled pick, does nothing, and
        // CHOOSE_REQUEST is the only request code handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // In single selection mode only the first entry matters. An uncropped
                        // result is ignored, so no dialog appears and the background stays as it
                        // was.
                        if (selectList.get(0).isCut()) {  //裁剪过
                            SweetDialog dialog = DialogUtils.showLoadingDialog(getActivity(), "正在配置背景……");
                            // Decoding and saving run off the main thread, and the loading dialog
                            // covers that time. The outcome is handed back to the UI thread
                            // through ShowResultRunnable, on the activity taken now: the screen
                            // may be left meanwhile.
                            MainActivity activity = (MainActivity) getActivity();
                            new Thread(() -> {
                                String cutPath = selectList.get(0).getCutPath(); //在外部存储中的路径
                                try {
                                    // Decodes the cropped file and saves it into the file named by
                                    // AppConfig.backgroundPicName. The boolean from saveBitmap
                                    // decides which toast ShowResultRunnable shows.
                                    Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(cutPath));
                                    //保存为背景图片
                                    File backgroundFile = ImageFileUtils.getOrCreateFile(AppConfig.backgroundPicName);
                                    boolean success = ImageFileUtils.saveBitmap(bitmap, backgroundFile, activity);
                                    activity.runOnUiThread(new ShowResultRunnable(activity, dialog, success));


                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected List<Presenter> createPresenters() {
        // Supplies one plain Presenter as this fragment's presenter list.
        List<Presenter> presenters = new ArrayList<>();
        presenters.add(new Presenter());
        return presenters;
    }
}
