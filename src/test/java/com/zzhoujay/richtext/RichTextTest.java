package com.zzhoujay.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** HTML renders into the TextView; taps on links and pictures reach the app's listeners. */
@RunWith(RobolectricTestRunner.class)
public class RichTextTest {
    private Activity activity;
    private TextView textView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        textView = new TextView(activity);
    }

    private ClickableSpan span(int index) {
        Spanned text = (Spanned) textView.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class)[index];
    }

    @Test
    public void linkClickGoesToUrlClickAndOpensTheLinkOnlyWhenNotHandled() {
        final List<String> clicked = new ArrayList<>();
        final boolean[] handle = {true};
        RichText.fromHtml("see <b>this</b> <a href=\"http://127.0.0.1/t/1\">thread</a>")
                .urlClick(url -> {
                    clicked.add(url);
                    return handle[0];
                })
                .into(textView);
        assertEquals("see this thread", textView.getText().toString());

        span(0).onClick(textView);
        assertEquals("http://127.0.0.1/t/1", clicked.get(0));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        handle[0] = false;
        span(0).onClick(textView);
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/t/1", opened.getDataString());
    }

    @Test
    public void imageClickGivesAllPicturesAndTheTappedIndexAndNoImageLeavesThemOut() {
        String html = "a<img src=\"http://127.0.0.1:1/1.png\">b<img src=\"http://127.0.0.1:1/2.png\">";
        final List<String> got = new ArrayList<>();
        RichText.fromHtml(html)
                .imageClick((urls, position) -> got.add(urls + "@" + position))
                .into(textView);
        Spanned text = (Spanned) textView.getText();
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
        span(1).onClick(textView);
        assertEquals("[http://127.0.0.1:1/1.png, http://127.0.0.1:1/2.png]@1", got.get(0));

        RichText.fromHtml(html).noImage(true).into(textView);
        text = (Spanned) textView.getText();
        assertEquals("ab", text.toString());
        assertTrue(text.getSpans(0, text.length(), ImageSpan.class).length == 0);
    }
}
