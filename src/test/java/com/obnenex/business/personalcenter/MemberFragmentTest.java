/*
 * Drives MemberFragment for a signed-in alice: waits for its first state text, then taps the pay
 * button and the confirm button of the SweetAlert dialog that appears. It waits on Robolectric's
 * ShadowDialog record until exactly three more dialogs have been shown and the newest is closed.
 * The screen text, the latest toast and the ForumServer account at index 1 must all be unchanged
 * afterwards.
 */
package com.obnenex.business.personalcenter;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.base.ThemedActivity;
import com.obnenex.business.personalcenter.view.MemberFragment;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 充值会员: alice pays for a month; the billing stand-in refuses the purchase and she stays no VIP. */
@RunWith(RobolectricTestRunner.class)
public class MemberFragmentTest {

    @Test
    public void aPurchaseIsRefusedAndSheStaysNoVip() throws Exception {
        ForumServer server = StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        // The first argument is null and the level is 1; the screen is shown for user "alice".
        MemberFragment fragment = MemberFragment.newInstance(null, 1, "alice");
        ThemedActivity activity = MainScreen.showing(fragment);
        // A non-empty state text marks that the member data has arrived and been bound.
        MainLooper.idleUntil(() -> fragment.getView() != null
                && ((TextView) fragment.getView().findViewById(R.id.member_state_tv)).getText().length() > 0, 5000);
        TextView state = fragment.getView().findViewById(R.id.member_state_tv);
        assertEquals("尚未成为VIP", state.getText().toString());

        // Counts the dialogs already shown, so the later checks count only those this tap causes.
        int shown = ShadowDialog.getShownDialogs().size();
        fragment.getView().findViewById(R.id.member_pay_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The confirmation, then the loading of the coin payment and of the purchase itself.
        MainLooper.idleUntil(() -> ShadowDialog.getShownDialogs().size() == shown + 3 && !ShadowDialog.getLatestDialog().isShowing(), 5000);
        // A fourth dialog, or one still open, fails here rather than passing silently.
        assertEquals(shown + 3, ShadowDialog.getShownDialogs().size());
        assertEquals("尚未成为VIP", state.getText().toString());
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("购买成功"));
        // The server's account at index 1 is alice's; its vipUntil must remain null.
        assertNull(server.accounts.get(1).vipUntil);
    }
}
