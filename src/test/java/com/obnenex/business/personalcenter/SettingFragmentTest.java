/*
 * Checks that each settings switch stores its value and sets its AppConfig field. It calls
 * SettingFragment.onCheckedChanged directly with a fresh CheckBox carrying the switch's id, so the
 * fragment is never attached or inflated. Each value is then read back from
 * AppConfig.xmlUserPrefix with the reader's own default.
 */
package com.obnenex.business.personalcenter;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.business.setting.view.SettingFragment;
import com.obnenex.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Each settings switch stores its value under the book and key its reader (MainActivity.initData,
 * HomeViewPagerFragment.checkAutoSign) loads at start, and sets the AppConfig field used meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Created but never attached; only its onCheckedChanged is called.
     */
    private final SettingFragment fragment = SettingFragment.newInstance();

    private void toggle(int id, String key, boolean readerDefault, BooleanSupplier field) {
        // Writes the opposite of the reader's default first, so a missing write fails: getBoolean2
        // would return the default. For the picture switch (default true) it writes false, then
        // true.
        for (boolean value : new boolean[]{!readerDefault, readerDefault}) {
            CheckBox button = new CheckBox(MainApp.getInstance());
            button.setId(id);
            fragment.onCheckedChanged(button, value);
            // The key is the assert message, so a failure names the switch.
            assertEquals(key, value, SharedPrefsUtils.getBoolean2(MainApp.getInstance(), AppConfig.xmlUserPrefix, key, readerDefault));
            if (field != null) {
                assertEquals(key, value, field.getAsBoolean());
            }
        }
    }

    @Test
    public void switchesWriteWhatTheReadersRead() {
        toggle(R.id.setting_pic_sb, "obnenex_loading_key", true, () -> AppConfig.loadPictures);
        toggle(R.id.setting_shield_black_sb, "is_shield_black_key", false, () -> AppConfig.shieldBlacklist);
        toggle(R.id.setting_mode_hd_sb, "setting_mode_hd", false, () -> AppConfig.hdMode);
        // Auto sign-in has no AppConfig field to compare, so only the stored value is checked.
        toggle(R.id.setting_sign_sb, "setting_auto_sign", false, null);
    }
}
