/*
 * Offers three actions. Watching an ad opens RewardVideoActivity. Each of two image taps asks for
 * confirmation, writes a bundled image to external storage, and then opens an app through
 * AppUtils. All three clicks reach onClick through SpareFragment_ViewBinding, and
 * saveImageToGallery does the writing and asks the media scanner to index the new file.
 */
package com.obnenex.business.setting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import butterknife.OnClick;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.Presenter;
import com.obnenex.business.splash.RewardVideoActivity;
import com.obnenex.callback.ConfirmCallback;
import com.obnenex.ui.sweetdialog.SweetDialog;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.activity.ActivityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpareFragment extends AbstractBaseFragment<Presenter> {

    public static SpareFragment newInstance() {
        SpareFragment fragment = new SpareFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.spare_fragment;
    }

    /**
     * 保存图片到本地
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            AppUtils.showToast("保存成功");


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新: the scan broadcast asks the media scanner to index the written file,
        // the one copy in the gallery.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));

    }

    @Override
    protected void initViews() {
        setToolbarTitle("打赏");

    }

    @OnClick({R.id.look_ad_tv, R.id.spare_ali_iv, R.id.spare_wechat_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.look_ad_tv:
                // Starts RewardVideoActivity with no extras and expects no result back.
                startActivity(new Intent(getActivity(), RewardVideoActivity.class));
                break;
            case R.id.spare_ali_iv:
                // Inside onConfirm the steps run in this order: decode the resource, save it,
                // dismiss the dialog, then open the app, so the file is written before the other
                // app comes to the front.
                DialogUtils.showConfirmDialog(ActivityUtils.getActivityContext(getActivity()), "保存图片并打开支付宝", new ConfirmCallback() {
                    @Override
                    public void onConfirm(SweetDialog sweetDialog) {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ali_pay);
                        saveImageToGallery(getActivity(), bmp);
                        sweetDialog.dismiss();
                        AppUtils.openAlipay(ActivityUtils.getActivityContext(getActivity()));
                    }
                });

                break;
            case R.id.spare_wechat_iv:

                // Same flow as the branch above, with the wechat_pay resource and
                // AppUtils.openWeChat.
                DialogUtils.showConfirmDialog(ActivityUtils.getActivityContext(getActivity()), "保存图片并打开微信", new ConfirmCallback() {
                    @Override
                    public void onConfirm(SweetDialog sweetDialog) {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                                R.mipmap.wechat_pay);
                        saveImageToGallery(getActivity(), bmp);
                        sweetDialog.dismiss();
                        AppUtils.openWeChat(ActivityUtils.getActivityContext(getActivity()));
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        initData();
    }


    private void initData() {

    }

    /**
     * Supplies one plain Presenter as this fragment's presenter list.
     */
    @Override
    protected List<Presenter> createPresenters() {
        List<Presenter> presenters = new ArrayList<>();
        presenters.add(new Presenter());
        return presenters;
    }
}
