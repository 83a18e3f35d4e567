/*
 * Robolectric test of the coin purchase screen against the forum server that StandIn starts. It
 * picks the 500 option, taps pay, confirms in the SweetAlert dialog, then checks the toast and
 * reads alice's user config straight from the API to see that her credits did not change.
 */
package com.obnenex.business.setting.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.base.ThemedActivity;
import com.obnenex.net.ApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 购买龙币: with no payment service, a confirmed purchase is refused and alice's coins stay as they were. */
@RunWith(RobolectricTestRunner.class)
public class LongBiFragmentTest {

    @Test
    public void aPurchaseIsRefusedAndNoCoinsAreAdded() throws Exception {
        StandIn.server();
        LongBiFragment fragment = LongBiFragment.newInstance();
        ThemedActivity activity = MainScreen.showing(fragment);
        MainLooper.idleFor(300);

        fragment.getView().findViewById(R.id.longbi_500_rb).performClick();
        fragment.getView().findViewById(R.id.longbi_pay_btn).performClick();
        // The purchase only goes ahead after the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        MainLooper.idleFor(300);
        assertEquals("支付未完成，未购买龙币", ShadowToast.getTextOfLatestToast());
        // extcredits2 is expected to be 100 both before and after the refused purchase.
        assertEquals(100, ApiFactory.lkongApi().getUserConfig("userconfig_1", 0).toBlocking().first().getExtcredits2());
    }
}
