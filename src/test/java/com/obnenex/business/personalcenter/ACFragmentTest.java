package com.obnenex.business.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.loginreg.view.LoginActivity;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 账号管理: 添加账号 signs in a second member and lists him; tapping an account switches to it; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class ACFragmentTest {
    private Application app;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    private Intent nextStarted() throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; MainLooper.idleFor(100)) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private void signIn(Intent intent, String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Starts the main screen and waits for the my tab to show the member's name. */
    private MyFragment myTab(Intent toMain, String name) throws InterruptedException {
        // Android destroys the main screen the app replaced (or the test left); its tabs then stop taking events.
        if (mainController != null) mainController.pause().stop().destroy();
        mainController = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        main = mainController.get();
        MainLooper.idleFor(500);
        HomeFragment home = main.findFragment(HomeFragment.class);
        home.bottomBar.getItem(4).performClick();
        MyFragment my = (MyFragment) home.getChildFragmentManager().findFragmentByTag(MyFragment.class.getName());
        MainLooper.idleUntil(() -> name.equals(((TextView) my.getView().findViewById(R.id.my_name_tv)).getText().toString()), 5000);
        assertEquals(name, ((TextView) my.getView().findViewById(R.id.my_name_tv)).getText().toString());
        return my;
    }

    private Fragment top() {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The my tab's avatar > 编辑个人资料 > 头像框 (账号管理): its list, the 添加账号 footer last. */
    private RecyclerView accounts(MyFragment my) throws InterruptedException {
        my.getView().findViewById(R.id.my_head_civ).performClick();
        MainLooper.idleFor(300);
        top().getView().findViewById(R.id.pd_ac_rl).performClick();
        MainLooper.idleFor(500);
        return top().getView().findViewById(R.id.ac_list);
    }

    /** Each row's name, the current account's marked with a "*". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.ac_name_tv);
            if (name == null) continue;
            rows.add(name.getText() + (row.findViewById(R.id.ac_select_iv).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    @Test
    public void anAddedAccountIsListedSwitchedToAndDeleted() throws Exception {
        StandIn.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(null, "alice@example.com", "alice123");
        RecyclerView list = accounts(myTab(nextStarted(), "alice"));
        assertEquals(List.of("alice*"), rows(list));

        // 添加账号: bob signs in; the app closes the old main screen and opens one as bob.
        MainActivity alicesMain = main;
        TextView add = (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        assertEquals("添加账号", add.getText().toString());
        add.performClick();
        signIn(nextStarted(), "bob@example.com", "bob123");
        Intent toMain = nextStarted();
        assertTrue(alicesMain.isFinishing());
        list = accounts(myTab(toMain, "bob"));
        assertEquals(List.of("alice", "bob*"), rows(list));

        // Tapping alice switches back to her.
        list.getChildAt(0).performClick();
        list = accounts(myTab(nextStarted(), "alice"));
        assertEquals("1", SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid", ""));
        assertEquals(List.of("alice*", "bob"), rows(list));

        // A long press on bob, confirmed, deletes him.
        list.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        MainLooper.idleFor(300);
        assertEquals(List.of("alice*"), rows(list));
        assertFalse(SharedPrefsUtils.getString2(MainApp.getInstance(), "obnenex_xml_base", "ac_list_key", "").contains("bob"));
    }
}
