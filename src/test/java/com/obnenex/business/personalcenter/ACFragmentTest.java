package com.obnenex.business.personalcenter;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainApp;
import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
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

    /** Starts the main screen and waits for the my tab to show the member's name. */
    private MyFragment myTab(Intent toMain, String name) throws InterruptedException {
        // Android destroys the main screen the app replaced (or the test left); its tabs then stop taking events.
        if (mainController != null) mainController.pause().stop().destroy();
        mainController = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        main = mainController.get();
        MyFragment my = MainScreen.myTab(main, name);
        assertEquals(name, ((TextView) my.getView().findViewById(R.id.my_name_tv)).getText().toString());
        return my;
    }

    /** The my tab's avatar > 编辑个人资料 > 头像框 (账号管理): its list, the 添加账号 footer last. */
    private RecyclerView accounts(MyFragment my) throws InterruptedException {
        my.getView().findViewById(R.id.my_head_civ).performClick();
        MainLooper.idleFor(300);
        MainScreen.top(main).getView().findViewById(R.id.pd_ac_rl).performClick();
        MainLooper.idleFor(500);
        return MainScreen.top(main).getView().findViewById(R.id.ac_list);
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
        MainScreen.login(null, "alice@example.com", "alice123");
        RecyclerView list = accounts(myTab(MainScreen.nextStarted(), "alice"));
        assertEquals(List.of("alice*"), rows(list));

        // 添加账号: bob signs in; the app closes the old main screen and opens one as bob.
        MainActivity alicesMain = main;
        TextView add = (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        assertEquals("添加账号", add.getText().toString());
        add.performClick();
        MainScreen.login(MainScreen.nextStarted(), "bob@example.com", "bob123");
        Intent toMain = MainScreen.nextStarted();
        assertTrue(alicesMain.isFinishing());
        list = accounts(myTab(toMain, "bob"));
        assertEquals(List.of("alice", "bob*"), rows(list));

        // Tapping alice switches back to her.
        list.getChildAt(0).performClick();
        list = accounts(myTab(MainScreen.nextStarted(), "alice"));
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
