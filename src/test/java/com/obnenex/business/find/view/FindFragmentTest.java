package com.obnenex.business.find.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.base.ThemedActivity;
import com.obnenex.ui.AngentWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The red-bag dialog shows its message as formatted text, without markup or the library's default title. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void theRedBagDialogRendersItsMessage() throws Exception {
        StandIn.server();
        FindFragment find = FindFragment.newInstance();
        ThemedActivity activity = MainScreen.showing(find);
        MainLooper.idleFor(300);
        find.getView().findViewById(R.id.find_redbag_tvp).performClick();
        MainLooper.idleFor(100);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView content = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        assertEquals("\n打开支付宝搜‘525451441’领大额红包，你懂得\n", content.getText().toString());
        // Exactly one coloured span in the message shows that the markup was turned into styling
        // instead of being shown as text.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ForegroundColorSpan.class).length);
        // The title is either gone or invisible, so the dialog library's default title does not
        // appear.
        assertNotEquals(View.VISIBLE, dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text).getVisibility());
    }

    /**
     * Only rows attached to the grid are counted, in child order, so the caller has to wait until
     * the grid has laid them out.
     */
    private static List<String> icons(FindFragment find) {
        RecyclerView grid = find.getView().findViewById(R.id.find_icon_rv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.find_title_tv)).getText().toString());
        return titles;
    }

    /** 添加 adds a named link to the shortcut grid, kept for the next visit; tapped, it opens in the in-app web view. */
    @Test
    public void addAddsAShortcutThatStaysAndOpensItsLink() throws Exception {
        StandIn.server();
        FindFragment find = FindFragment.newInstance();
        ThemedActivity activity = MainScreen.showing(find);
        // Waits up to 5 s for the three entries loaded at start.
        MainLooper.idleUntil(() -> icons(find).size() == 3, 5000);
        assertEquals(List.of("站务", "综合讨论", "添加"), icons(find));

        ((RecyclerView) find.getView().findViewById(R.id.find_icon_rv)).getChildAt(2).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.find_title_et)).setText("百科");
        ((EditText) dialog.findViewById(R.id.find_url_et)).setText("http://wiki.example/");
        dialog.findViewById(R.id.find_push_btn).performClick();
        MainLooper.idleFor(100);
        // The new shortcut is inserted before the add entry, which stays last.
        assertEquals(List.of("站务", "综合讨论", "百科", "添加"), icons(find));

        // A new activity and fragment are used, so the four entries must come from stored data,
        // not from the first fragment's memory.
        ThemedActivity again = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        FindFragment reopened = FindFragment.newInstance();
        again.loadRootFragment(android.R.id.content, reopened);
        MainLooper.idleUntil(() -> icons(reopened).size() == 4, 5000);
        assertEquals(List.of("站务", "综合讨论", "百科", "添加"), icons(reopened));
        ((RecyclerView) reopened.getView().findViewById(R.id.find_icon_rv)).getChildAt(2).performClick();
        // Tapping the stored shortcut starts the in-app web view with the link in its WEBVIEW_URL
        // extra.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AngentWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://wiki.example/", web.getStringExtra("WEBVIEW_URL"));
    }
}
