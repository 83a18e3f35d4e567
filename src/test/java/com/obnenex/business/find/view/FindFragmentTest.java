package com.obnenex.business.find.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.base.ThemedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The red-bag dialog shows its message as formatted text, without markup or the library's default title. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void theRedBagDialogRendersItsMessage() throws Exception {
        StandIn.server();
        ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        FindFragment find = FindFragment.newInstance();
        activity.loadRootFragment(android.R.id.content, find);
        MainLooper.idleFor(300);
        find.getView().findViewById(R.id.find_redbag_tvp).performClick();
        MainLooper.idleFor(100);

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView content = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        assertEquals("\n打开支付宝搜‘525451441’领大额红包，你懂得\n", content.getText().toString());
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ForegroundColorSpan.class).length);
        assertNotEquals(View.VISIBLE, dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text).getVisibility());
    }
}
