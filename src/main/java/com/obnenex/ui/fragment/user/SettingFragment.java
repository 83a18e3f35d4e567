/*
 * Builds a settings screen whose switches are seeded from AppConfig fields and one stored
 * preference, then wired to a single checked-change handler that writes each new value to the
 * "obnenex_xml_name" preferences. The cached-data size label is filled only when lazy init runs
 * and is re-read after the clear-cache dialog is confirmed. Clicks on three rows lead to a
 * clear-cache dialog, a Bugly Beta upgrade check or the app's market page. The night-mode switch
 * also calls into the host MainActivity, so the fragment must be hosted by that activity.
 */
package com.obnenex.ui.fragment.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.kyleduo.switchbutton.SwitchButton;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.BaseFragment;
import com.obnenex.ui.MainActivity;
import com.obnenex.ui.view.OverScrollView;
import com.obnenex.utils.CommonUtils;
import com.obnenex.utils.PrefsUtils;
import com.tencent.bugly.beta.Beta;

/**
 * Settings screen; each switch writes its value to the "obnenex_xml_name" preferences, and three
 * of them also update a matching AppConfig field so other screens see the change at once.
 */
public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.setting_osv)
    OverScrollView mSettingOsv;
    @BindView(R.id.setting_checkUpdate_tv)
    TextView mSettingCheckUpdateTv;
    @BindView(R.id.setting_checkUpdate_rl)
    RelativeLayout mSettingCheckUpdateRl;
    @BindView(R.id.nopic_state_sb)
    SwitchButton mNopicStateSb;
    @BindView(R.id.section_state_sb)
    SwitchButton mSectionStateSb;
    @BindView(R.id.setting_mode_night_sb)
    SwitchButton mSettingModeNightSb;
    @BindView(R.id.setting_cache_tv)
    TextView mSettingCacheTv;
    @BindView(R.id.setting_cache_rl)
    RelativeLayout mSettingCacheRl;
    @BindView(R.id.setting_sign_sb)
    SwitchButton mSettingSignSb;

    /**
     * Binding returned by ButterKnife in onCreateView; onDestroy uses it to release the bound
     * views.
     */
    Unbinder unbinder;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initSettings();
        return view;
    }

    /**
     * Runs inside onCreateView right after binding, so every bound view exists here. The switch
     * states are set before any listener is attached, so seeding them does not write preferences
     * or touch the host activity.
     */
    private void initSettings() {
        initToolbar(mToolbar, "设置");
        mSettingCheckUpdateTv.setText(CommonUtils.getVersionName());
        mNopicStateSb.setChecked(AppConfig.noPicMode);
        mSectionStateSb.setChecked(AppConfig.sectionMode);
        mSettingModeNightSb.setChecked(AppConfig.nightMode);
        // Auto-sign has no AppConfig mirror, so its state comes straight from the preference file
        // and defaults to off when the key is absent.
        mSettingSignSb.setChecked(PrefsUtils.getBoolean(MainApp.getContext(), "obnenex_xml_name", "setting_auto_sign", false));
        // From this point, every user toggle of these four switches reaches onCheckedChanged.
        mNopicStateSb.setOnCheckedChangeListener(this);
        mSectionStateSb.setOnCheckedChangeListener(this);
        mSettingSignSb.setOnCheckedChangeListener(this);
        mSettingModeNightSb.setOnCheckedChangeListener(this);
    }

    /**
     * The cache size is read here rather than in onCreateView, so the label keeps its layout text
     * until BaseFragment triggers lazy init.
     */
    @Override
    public void onLazyInit(Bundle savedInstanceState) {
        showCacheSize();
    }

    private void showCacheSize() {
        mSettingCacheTv.setText(CommonUtils.getCacheSize(getActivity()));
    }

    /**
     * Dispatches the three clickable rows by view id; any other id falls through to the empty
     * default and does nothing.
     */
    @OnClick({R.id.setting_cache_rl, R.id.setting_checkUpdate_rl, R.id.settig_mark_tvp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_cache_rl:
                showClearCacheDialog();
                break;
            case R.id.setting_checkUpdate_rl:
                Beta.checkUpgrade(true, false);
                break;
            case R.id.settig_mark_tvp:
                openMarket();
                break;
            default:
        }
    }

    private void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts the market app in its own task instead of on top of this fragment's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.showToast("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }


    /**
     * The cancel button only dismisses. Confirm clears the cache and then turns the same dialog
     * into a success message instead of opening a second one.
     */
    private void showClearCacheDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确认要清除缓存吗?")
                .setCancelText("取消")
                .setConfirmText("确认清除")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                CommonUtils.clearCache(getActivity());
                // The confirm listener is removed and the cancel button hidden, so a second tap on
                // the reused button cannot run the clear again.
                sDialog.setTitleText("成功清除!")
                        .setConfirmText("OK")
                        .showCancelButton(false)
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                // The size is re-read after clearing because showCacheSize otherwise runs only
                // once, on lazy init.
                mSettingCacheTv.setText(CommonUtils.getCacheSize(getActivity()));
            }
        }).show();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

    }

    /**
     * The null check covers a destroy that happens before onCreateView has bound the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each switch is identified by view id and writes its own key in the shared preference file,
     * so the toggles never overwrite one another.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.nopic_state_sb:
                // No-pic mode is stored under "obnenex_loading_key", section mode under its own
                // "obnenex_sectionstate_key".
                PrefsUtils.putBoolean(MainApp.getContext(), "obnenex_xml_name", "obnenex_loading_key", isChecked);
                AppConfig.noPicMode = isChecked;
                break;
            case R.id.section_state_sb:
                PrefsUtils.putBoolean(MainApp.getContext(), "obnenex_xml_name", "obnenex_sectionstate_key", isChecked);
                AppConfig.sectionMode = isChecked;
                break;
            // Auto-sign is only persisted; nothing else is updated in memory here, and
            // initSettings reads it back from this same key.
            case R.id.setting_sign_sb:
                PrefsUtils.putBoolean(MainApp.getContext(), "obnenex_xml_name", "setting_auto_sign", isChecked);
                break;
            // Night mode is persisted and then applied through MainActivity. The cast means a host
            // activity of any other type fails with ClassCastException.
            case R.id.setting_mode_night_sb:
                PrefsUtils.putBoolean(MainApp.getContext(), "obnenex_xml_name", "setting_mode_night", isChecked);
                ((MainActivity) getActivity()).setNightMode(isChecked);
                break;
        }
    }

}
