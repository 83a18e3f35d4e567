package com.obnenex.business.thread.view;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.adapter.ThreadDetailAdapter;
import com.obnenex.base.ThemedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Opening a thread through its route ("thread_" + tid) shows its title and its first page of
 * floors; the page picker opens on that page and turns to another; the floor jump refuses floor 0.
 * The forum stand-in's thread 2, "新人报到", has 45 floors, 20 to a page. A reply with an emoji
 * shows the emoji's picture in its floor.
 */
@RunWith(RobolectricTestRunner.class)
public class NewThreadDetailFragmentTest {

    @Test
    public void openingAThreadShowsItsTitleAndFirstPage() throws Exception {
        StandIn.server();
        NewThreadDetailFragment fragment = NewThreadDetailFragment.newInstance("thread_2", null);
        ThemedActivity activity = MainScreen.showing(fragment);

        long deadline = System.currentTimeMillis() + 5000;
        ThreadDetailAdapter adapter = null;
        TextView title = null;
        do {
            // Time moves on too, so layout passes (and the spinner's first selection) run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (fragment.getView() == null) continue;
            RecyclerView list = fragment.getView().findViewById(R.id.thread_rv);
            adapter = (ThreadDetailAdapter) list.getAdapter();
            // The page may open scrolled to a floor: the header row is the list's first.
            list.scrollToPosition(0);
            title = fragment.getView().findViewById(R.id.thread_header_title_tv);
        } while ((adapter == null || adapter.getData().size() < 20 || title == null || title.length() == 0)
                && System.currentTimeMillis() < deadline);

        // 新人报到 is a digest thread: its mark is drawn over two placeholder characters.
        assertEquals("新人报到占位", title.getText().toString());
        assertEquals(1, ((Spanned) title.getText()).getSpans(4, 6, ImageSpan.class).length);
        assertEquals(20, adapter.getData().size());
        assertEquals(1, adapter.getData().get(0).getLou());

        // The page picker opens on the page shown; picking the third page shows floors 41 to 45.
        fragment.getView().findViewById(R.id.thread_bottom_page).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = find(picker, NumberPicker.class);
        assertEquals(0, wheel.getValue());
        wheel.setValue(2);
        // The picker's top bar: cancel, a space, confirm.
        ((ViewGroup) find(picker, Button.class).getParent()).getChildAt(2).performClick();
        for (long end = System.currentTimeMillis() + 5000; adapter.getData().get(0).getLou() != 41
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(41, adapter.getData().get(0).getLou());
        assertEquals(5, adapter.getData().size());

        // Floor 0 is out of the thread's range.
        fragment.getView().findViewById(R.id.thread_bottom_more_ibt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.thread_jump_tvp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog jump = ShadowDialog.getLatestDialog();
        ((EditText) jump.findViewById(R.id.jump_dialog_lou_et)).setText("0");
        jump.findViewById(R.id.jump_dialog_ensure_tv).performClick();
        assertEquals("楼层超过本贴范围", ShadowToast.getTextOfLatestToast());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aReplyWithAnEmojiShowsTheEmojiPicture() throws Exception {
        StandIn.server();
        StandIn.signIn("alice@example.com", "alice123");
        NewThreadDetailFragment fragment = NewThreadDetailFragment.newInstance("thread_1", null);
        ThemedActivity activity = MainScreen.showing(fragment);
        MainLooper.idleUntil(() -> fragment.getView() != null && adapter(fragment).getData().size() == 3, 5000);

        fragment.getView().findViewById(R.id.thread_bottom_comment_ibt).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        reply.findViewById(R.id.reply_emoji_iv).performClick();
        MainLooper.idleFor(200);
        DialogFragment emojis = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FaceFragment");
        GridView grid = emojis.getView().findViewById(R.id.chart_face_gv);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        reply.findViewById(R.id.reple_publish_tv).performClick();
        MainLooper.idleUntil(() -> adapter(fragment).getData().size() == 4, 5000);

        RecyclerView list = fragment.getView().findViewById(R.id.thread_rv);
        list.scrollToPosition(4);
        MainLooper.idleUntil(() -> list.findViewHolderForAdapterPosition(4) != null, 2000);
        Spanned floor4 = (Spanned) ((TextView) list.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.thread_content_tv)).getText();
        ImageSpan[] pictures = floor4.getSpans(0, floor4.length(), ImageSpan.class);
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getSource(), pictures[0].getSource().endsWith("/bq/em3.png"));
    }

    private static ThreadDetailAdapter adapter(NewThreadDetailFragment fragment) {
        return (ThreadDetailAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.thread_rv)).getAdapter();
    }
}
