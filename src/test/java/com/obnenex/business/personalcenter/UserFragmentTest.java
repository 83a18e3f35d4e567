/*
 * Shows bob's profile (uid "2") in a bare ThemedActivity after alice signs in. bobsProfile() also
 * keeps the ForumServer and the activity, which the later checks read. Tests tap the follow and
 * message buttons and check the toast, the button drawable, the server's follow sets and the
 * opened conversation. The last test opens two loading dialogs and asserts that one hideLoading
 * call leaves none showing.
 */
package com.obnenex.business.personalcenter;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.PmChatAdapter;
import com.obnenex.base.ThemedActivity;
import com.obnenex.business.message.view.PMContentFragment;
import com.obnenex.business.personalcenter.view.UserFragment;
import com.obnenex.utils.DialogUtils;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * bob's profile as alice sees it: following him from its button, and writing to him from it; a
 * loading dialog opened over another closes both when the screen hides its loading.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    /**
     * Set by bobsProfile; follows.get(1) is read as alice's follow set.
     */
    private ForumServer server;
    /**
     * The host activity, passed to MainScreen.top and DialogUtils.
     */
    private ThemedActivity activity;

    private Fragment bobsProfile() throws Exception {
        server = StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        UserFragment profile = UserFragment.newInstance("2");
        activity.loadRootFragment(android.R.id.content, profile);
        // The profile counts as loaded once user_name_tv shows "bob".
        MainLooper.idleUntil(() -> profile.getView() != null
                && "bob".equals(((TextView) profile.getView().findViewById(R.id.user_name_tv)).getText().toString()), 5000);
        return profile;
    }

    private int followButton(Fragment profile) {
        // Tells the follow state by the drawable resource the button's background was created
        // from.
        return shadowOf(profile.getView().findViewById(R.id.user_follow_iv).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theFollowButtonFollowsAndUnfollowsHim() throws Exception {
        Fragment profile = bobsProfile();
        assertEquals(R.drawable.user_follow_bg_selector, followButton(profile));
        // First click follows, second unfollows. Each pass waits for its toast, then checks the
        // drawable and whether "uid-2" is in alice's follow set.
        for (boolean follow : new boolean[]{true, false}) {
            profile.getView().findViewById(R.id.user_follow_iv).performClick();
            String toast = follow ? "关注成功" : "取消关注";
            MainLooper.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            assertEquals(follow ? R.drawable.user_unfollow_bg_selector : R.drawable.user_follow_bg_selector, followButton(profile));
            assertEquals(follow, server.follows.get(1).contains("uid-2"));
        }
    }

    @Test
    public void thePmButtonOpensTheConversationWithHim() throws Exception {
        bobsProfile().getView().findViewById(R.id.user_pm_iv).performClick();
        MainLooper.idleFor(300);
        // The message button puts a PMContentFragment on top, titled with bob's name.
        assertTrue(MainScreen.top(activity) instanceof PMContentFragment);
        assertEquals("bob", ((TextView) MainScreen.top(activity).getView().findViewById(R.id.toolbar_title_tv)).getText().toString());
        RecyclerView list = MainScreen.top(activity).getView().findViewById(R.id.pm_content_rv);
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000);
        // The first message of the conversation comes from the server's data.
        assertEquals("你好，欢迎来到论坛", ((PmChatAdapter) list.getAdapter()).getData().get(0).getMessage());
    }

    @Test
    public void aLoadingDialogOverAnotherLeavesNoneOpen() throws Exception {
        UserFragment profile = (UserFragment) bobsProfile();
        // The second loading dialog is opened while the first is still showing.
        DialogUtils.showLoadingDialog(activity, "加载中……");
        DialogUtils.showLoadingDialog(activity, "提交中,请稍后");
        profile.hideLoading();
        // Every dialog shown so far, both loading dialogs included, must be closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }
}
