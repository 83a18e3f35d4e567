/*
 * Shows a page whose toolbar action copies a fixed text to the clipboard and then opens the app
 * launched by AppUtils.openWeChat, once a check confirms that the app's package is installed.
 */
package com.obnenex.business.setting.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.Presenter;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.activity.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class WechatFragment extends AbstractBaseFragment<Presenter> {

    public static WechatFragment newInstance() {
        WechatFragment fragment = new WechatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wechat_fragment;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("网文熟了");
        showToolbarMoreText("复制打开微信", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The install check runs first, so when the app is missing only a toast appears
                // and the clipboard is left untouched.
                boolean weChatInstalled = AppUtils.isPackageInstalled(getActivity(), "com.tencent.mm");
                if (!weChatInstalled) {
                    AppUtils.showToast("未安装微信");
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the same literal as the toolbar title, ready to paste once
                // the other app opens; setText replaces whatever the clipboard held before.
                clipboard.setText("网文熟了");   //粘贴板
                AppUtils.openWeChat(ActivityUtils.getActivityContext(getActivity()));

            }
        });

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        initData();
    }


    private void initData() {

    }

    @Override
    protected List<Presenter> createPresenters() {
        List<Presenter> presenters = new ArrayList<>();
        presenters.add(new Presenter());
        return presenters;
    }
}
