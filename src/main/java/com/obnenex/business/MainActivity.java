/*
 * Hosts the home screen. On creation it binds its container view, copies saved preferences into
 * static AppConfig fields, and puts a HomeFragment into the container with the thread id and extra
 * from the launching Intent. It then shows an ad tip and may set a custom background. Later steps
 * in onCreate read the bound container and the loaded settings, so their order matters. onDestroy
 * releases the binding made in onCreate.
 */
package com.obnenex.business;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.ThemedActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.SharedPrefsUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity extends ThemedActivity {
    private Unbinder unbinder;
    @BindView(R.id.fl_container)
    public FrameLayout mFlContainer;

    /**
     * The dialog appears on every creation until the MMKV flag under AppConfig.neverTipsHomeKey
     * holds true. It defaults to false and is not written here, so a fresh install always sees it.
     */
    private void showRemoveAdTip() {
        if (!MMKV.defaultMMKV().decodeBool(AppConfig.neverTipsHomeKey, false)) {
            DialogUtils.showHomeDialog(this, "去除广告小窍门",
                "任何广告位只要点击一次，则当天此广告位不再展示广告；<br>");
        }
    }

    /**
     * Each value comes from the user-prefixed preference store with a fallback default, so a
     * missing key still sets the AppConfig field. The exception is tailUrl, which is assigned
     * only when launchCount equals 1 and otherwise keeps its earlier value.
     */
    private void initData() {
        AppConfig.loadPictures = SharedPrefsUtils
            .getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "obnenex_loading_key", true);
        AppConfig.sectionMode = SharedPrefsUtils
            .getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "obnenex_sectionstate_key", false);
        AppConfig.shieldBlacklist = SharedPrefsUtils
            .getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "is_shield_black_key", false);
        AppConfig.tails = SharedPrefsUtils
            .getString2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "tails_key", "来自全新龙空Android客户端" + AppUtils.getAppVersionName());
        if (AppConfig.launchCount == 1) {
            AppConfig.tailUrl = SharedPrefsUtils
                .getString2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "tails_url_key", "http://lkong.cn/thread/2105657");
        }
        AppConfig.skinMode = SharedPrefsUtils
            .getString2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "setting_mode_skin", "default");
        AppConfig.hdMode = SharedPrefsUtils
            .getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "setting_mode_hd", false);
    }

    /**
     * Reads the skin setting from preferences again rather than from AppConfig.skinMode. Only
     * "image" together with launchCount equal to 1 changes the background: the saved picture is
     * used if its file exists, otherwise the bundled skin_image.
     */
    public void applySkinBackground() {
        if ("image"
            .equals(SharedPrefsUtils.getString2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "setting_mode_skin", "default"))) {
            if (AppConfig.launchCount == 1) {
                String bgPicPath = AppConfig.appDirectory + "/" + AppConfig.backgroundPicName;
                if ((new File(bgPicPath)).exists()) {
                    mFlContainer.setBackground(Drawable.createFromPath(bgPicPath));
                } else {
                    mFlContainer.setBackgroundResource(R.mipmap.skin_image);
                }
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Binding must follow setContentView because it looks up fl_container in the inflated
        // layout. It must also precede applySkinBackground, which dereferences mFlContainer.
        unbinder = ButterKnife.bind(this);

        initData();

        String threadId = getIntent().getStringExtra("THREAD_ID");
        String other = getIntent().getStringExtra("OTHER");

        // After a recreation the fragment may already be restored in the container, so a new
        // HomeFragment is loaded only when none is found.
        if (findFragment(HomeFragment.class) == null) {
            loadRootFragment(R.id.fl_container,
                HomeFragment.newInstance(threadId, other));
        }
        showRemoveAdTip();
        applySkinBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.zzhoujay.richtext.RichText.recycle();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
