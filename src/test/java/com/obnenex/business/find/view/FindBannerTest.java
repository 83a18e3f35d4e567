package com.obnenex.business.find.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.personalcenter.view.MyFragment;
import com.obnenex.business.personalcenter.view.UserThreadListFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The find tab's banner opens its thread in the app; a rate there moves alice's coins, shown on the
 * my tab, whose 主题 rows show when each was posted.
 */
@RunWith(RobolectricTestRunner.class)
public class FindBannerTest {

    private MainActivity main;

    @Test
    @SuppressWarnings("unchecked")
    public void aBannerOpensItsThreadWhereARateMovesTheCoinsOnTheMyTab() throws Exception {
        StandIn.server();
        // Signing in first gives the app the session cookie, so the requests made by the tabs
        // carry the signed-in account.
        StandIn.signIn("alice@example.com", "alice123");
        main = MainScreen.fromSplash("1");
        MainLooper.idleFor(500);
        HomeFragment home = main.findFragment(HomeFragment.class);

        // Find: the banner's first advert, 站务公告, is thread 1; tapped, the thread opens in the app.
        home.bottomBar.getItem(2).performClick();
        MainLooper.idleFor(1500);
        Banner<?, ?> banner = home.getChildFragmentManager().findFragmentByTag(FindFragment.class.getName())
                .getView().findViewById(R.id.find_banner);
        ViewPager2 pager = banner.getViewPager2();
        // The first child of ViewPager2 is its inner RecyclerView; clicking the holder at the
        // current item taps the page that is shown.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();
        MainLooper.idleFor(1500);
        assertEquals(NewThreadDetailFragment.class, MainScreen.top(main).getClass());
        View thread = MainScreen.top(main).getView();
        assertEquals("会员购买与龙币评分", ((TextView) thread.findViewById(R.id.thread_header_title_tv)).getText().toString());

        // Rating bob's opening post 5 coins costs alice 5 of her 100.
        thread.findViewById(R.id.thread_score_iv).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.score_dialog_count_et)).setText("5");
        dialog.findViewById(R.id.score_dialog_ensure_tv).performClick();
        MainLooper.idleFor(800);
        // Back leaves the thread, so the bottom bar can be used again.
        main.onBackPressed();
        MainLooper.idleFor(300);
        home.bottomBar.getItem(4).performClick();
        MainLooper.idleFor(1500);
        View my = home.getChildFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView();
        // The account starts with 100 coins, and the rating spends 5, so the tab shows 100 - 5 =
        // 95.
        assertEquals("龙币 95   龙晶0", ((TextView) my.findViewById(R.id.my_money_tv)).getText().toString());

        // 主题: alice's thread row shows the day and time it was posted.
        my.findViewById(R.id.my_thread_rl).performClick();
        MainLooper.idleFor(1500);
        assertEquals(UserThreadListFragment.class, MainScreen.top(main).getClass());
        RecyclerView rows = MainScreen.top(main).getView().findViewById(R.id.collection_list_rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // The row is created and bound by hand, so its text can be read without waiting for the
        // list to lay it out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        String time = ((TextView) row.itemView.findViewById(R.id.theme_time_tv)).getText().toString();
        // Expects digits in the form year-month-day hour:minute:second.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }
}
