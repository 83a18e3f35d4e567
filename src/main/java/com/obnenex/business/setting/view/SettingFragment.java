/*
 * Settings screen. initViews shows the app version, copies the current AppConfig values and the
 * stored auto-sign flag into four switches, and then registers this fragment as their change
 * listener. Every later toggle goes through onCheckedChanged, which stores the new value under the
 * user prefix and, for three of the switches, updates AppConfig too. Taps on the cache and skin
 * rows reach onClick through the generated binding. The cache size label is measured when the
 * views are set up and again after each clear.
 */
package com.obnenex.business.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.Presenter;
import com.obnenex.event.FragmentEvent;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.SharedPrefsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置. Each switch writes its key to the user preference book that MainActivity.initData and
 * HomeViewPagerFragment read at start, and sets the matching AppConfig field so open screens see
 * the change at once.
 */
public class SettingFragment extends AbstractBaseFragment<Presenter> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Typed as CompoundButton, so onCheckedChanged works with whichever checkable widget the
     * layout uses.
     */
    @BindView(R.id.setting_pic_sb)
    CompoundButton mSettingPicSb;
    @BindView(R.id.setting_shield_black_sb)
    CompoundButton mSettingShieldBlackSb;
    @BindView(R.id.setting_mode_hd_sb)
    CompoundButton mSettingModeHdSb;
    @BindView(R.id.setting_sign_sb)
    CompoundButton mSettingSignSb;
    @BindView(R.id.setting_cache_tv)
    TextView mSettingCacheTv;
    @BindView(R.id.setting_version_tv)
    TextView mSettingVersionTv;

    /**
     * The argument bundle stays empty; the screen reads all its state from AppConfig and
     * preferences.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.setting_fragment;
    }

    /**
     * Switches get their values before the listeners are attached, so setting them up never
     * writes preferences back.
     */
    @Override
    protected void initViews() {
        setToolbarTitle("设置");
        mSettingVersionTv.setText(AppUtils.getAppVersionName());
        mSettingPicSb.setChecked(AppConfig.loadPictures);
        mSettingShieldBlackSb.setChecked(AppConfig.shieldBlacklist);
        mSettingModeHdSb.setChecked(AppConfig.hdMode);
        // Auto sign has no AppConfig field; HomeViewPagerFragment reads it from preferences.
        mSettingSignSb.setChecked(SharedPrefsUtils.getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix,
                "setting_auto_sign", false));
        mSettingPicSb.setOnCheckedChangeListener(this);
        mSettingShieldBlackSb.setOnCheckedChangeListener(this);
        mSettingModeHdSb.setOnCheckedChangeListener(this);
        mSettingSignSb.setOnCheckedChangeListener(this);
        showCacheSize();
    }

    private void showCacheSize() {
        mSettingCacheTv.setText(AppUtils.getCacheSize(getActivity()));
    }

    /**
     * Called only through the debounced listeners the binding sets on the cache and skin rows; any
     * other id falls through the empty default.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_cache_rl:
                // Nothing is cleared unless the user confirms; cancelling leaves the cache and its
                // label as they were.
                DialogUtils.showConfirmDialogWithOnConfirm(getActivity(), "确认要清除缓存吗?", "取消", "确认清除", dialog -> {
                    dialog.dismiss();
                    AppUtils.clearCache(getActivity());
                    // Measured again so the label shows what is left, not the old value.
                    showCacheSize();
                    AppUtils.showToast("成功清除!");
                });
                break;
            case R.id.setting_skin_tvp:
                // The skin screen is not opened here: a FragmentEvent carrying a new SkinFragment
                // is posted on the default EventBus for a subscriber to show.
                EventBus.getDefault().post(new FragmentEvent(SkinFragment.newInstance()));
                break;
            default:
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.setting_pic_sb:
                // The preference keys are literals, so code that reads a setting back must use the
                // same key or a toggle here will not reach it.
                SharedPrefsUtils.putBoolean(MainApp.getInstance(), AppConfig.xmlUserPrefix, "obnenex_loading_key", isChecked);
                AppConfig.loadPictures = isChecked;
                break;
            case R.id.setting_shield_black_sb:
                SharedPrefsUtils.putBoolean(MainApp.getInstance(), AppConfig.xmlUserPrefix, "is_shield_black_key", isChecked);
                AppConfig.shieldBlacklist = isChecked;
                break;
            case R.id.setting_mode_hd_sb:
                SharedPrefsUtils.putBoolean(MainApp.getInstance(), AppConfig.xmlUserPrefix, "setting_mode_hd", isChecked);
                AppConfig.hdMode = isChecked;
                break;
            case R.id.setting_sign_sb:
                // Only stored: no AppConfig field changes, so the flag takes effect when it is
                // next read from preferences.
                SharedPrefsUtils.putBoolean(MainApp.getInstance(), AppConfig.xmlUserPrefix, "setting_auto_sign", isChecked);
                break;
            default:
        }
    }

    @Override
    protected List<Presenter> createPresenters() {
        // A plain Presenter is enough, because this screen makes no requests.
        List<Presenter> presenters = new ArrayList<>();
        presenters.add(new Presenter());
        return presenters;
    }
}
