/*
 * Launch screen: it asks for storage read permission, loads saved preferences into AppConfig and
 * plays a particle animation. When the animation ends it opens MainActivity or LoginActivity.
 * Every permission outcome leads into the same load-and-navigate step, so the app never stops
 * here.
 */
package com.obnenex.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.BaseActivity;
import com.obnenex.ui.fragment.user.LoginActivity;
import com.obnenex.utils.CommonUtils;
import com.obnenex.utils.PrefsUtils;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;

import io.a.d.d;

import me.wangyuwei.particleview.ParticleView;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_pv)
    ParticleView mSplashPv;

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        unbinder = ButterKnife.bind(this);

        // Granted, rationale-pending and permanently denied all continue to
        // loadSettingsAndNavigate; only the last also shows a toast.
        new RxPermissions(this).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .a(new d<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        handlePermission(permission);
                    }

                    public void handlePermission(Permission permission) {
                        if (permission.granted) {
                            loadSettingsAndNavigate();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            loadSettingsAndNavigate();
                        } else {
                            CommonUtils.showToast("请在设置中开启权限");
                            loadSettingsAndNavigate();
                        }
                    }
                });
    }

    private void loadSettingsAndNavigate() {
        //设置相应的变量
        final boolean isLoggedIn = PrefsUtils.getBoolean(MainApp.getContext(), "obnenex_xml_name",
                "obnenex_login_key", false);
        // Both flags read the same key "obnenex_loading_key". Once it is stored they hold the
        // same value; while it is absent, loadingEnabled is true and loadingFlag is false.
        AppConfig.loadingEnabled = PrefsUtils.getBoolean(MainApp.getContext(), "obnenex_xml_name", "obnenex_loading_key", true);
        AppConfig.loadingFlag = PrefsUtils.getBoolean(MainApp.getContext(), "obnenex_xml_name", "obnenex_loading_key", false);
        AppConfig.tails = PrefsUtils.getString(MainApp.getContext(), "obnenex_xml_name", "tails_key", "");
        AppConfig.nightMode = PrefsUtils.getBoolean(MainApp.getContext(), "obnenex_xml_name", "setting_mode_night", false);

        // An empty or missing tail is replaced with the default signature text.
        if (!CommonUtils.isNotEmpty(AppConfig.tails)) {
            AppConfig.tails = "来自全新龙空Android客户端";
        }

        mSplashPv.a();
        // The listener opens MainActivity when logged in and LoginActivity otherwise, then calls
        // finish() so Back cannot return to the splash.
        mSplashPv.setOnParticleAnimListener(new ParticleView.b_2() {
            @Override
            public void a() {
                if (isLoggedIn) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Releases the ButterKnife bindings made in onCreate.
            unbinder.unbind();
        }
    }
}
