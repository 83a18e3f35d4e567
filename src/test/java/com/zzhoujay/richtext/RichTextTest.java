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

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.zzhoujay.richtext.callback.SimpleImageFixCallback;

import java.io.File;
import java.io.FileOutputStream;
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

    @Test
    public void loadedPictureTakesTheSizeTheFixCallbackSets() throws Exception {
        File file = new File(activity.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final List<String> calls = new ArrayList<>();
        RichText.fromHtml("<img src=\"" + file.getPath() + "\">")
                .autoFix(false)
                .fix(new SimpleImageFixCallback() {
                    @Override
                    public void onLoading(ImageHolder holder) {
                        calls.add("loading " + holder.getSource().endsWith("p.png"));
                        holder.setSize(5, 5);
                    }

                    @Override
                    public void onSizeReady(ImageHolder holder, int w, int h, ImageHolder.SizeHolder size) {
                        calls.add("size " + w + "x" + h);
                    }

                    @Override
                    public void onImageReady(ImageHolder holder, int w, int h) {
                        calls.add("ready");
                        holder.setSize(w * 2, h * 2);
                    }
                })
                .into(textView);
        Spanned text = (Spanned) textView.getText();
        Drawable drawable = text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable();
        assertEquals(5, drawable.getBounds().width());

        long deadline = System.currentTimeMillis() + 5000;
        while (calls.size() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[loading true, size 40x20, ready]", calls.toString());
        assertEquals(80, drawable.getBounds().width());
        assertEquals(40, drawable.getBounds().height());
    }
}
