/*
 * Each test drives KnifeText the way an editor does, selecting a range and switching a format on
 * or off, then compares toHtml with the expected markup. JUnit builds a new test instance, and so
 * a new KnifeText, for each method.
 */
package com.obnenex.ui.knife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** KnifeText turns its formats into the post's HTML and toggles them on the selection only. */
@RunWith(RobolectricTestRunner.class)
public class KnifeTextTest {

    private final KnifeText knife = new KnifeText(RuntimeEnvironment.getApplication());

    @Test
    public void characterFormatsLinksAndEmojisBecomeHtml() {
        // The text holds < and > and the link holds &, so the expected HTML also checks escaping.
        knife.setText("bold it <x>");
        knife.setSelection(0, 4);
        knife.bold(true);
        knife.setSelection(5, 7);
        knife.italic(true);
        knife.underline(true);
        // Offsets 8 to 11 cover <x>; link uses them, not the selection.
        knife.link("http://a/?b=1&c=2", 8, 11);
        knife.setSelection(knife.length());
        knife.insertEmoji(RuntimeEnvironment.getApplication(), "[em2]", knife.length(), 1.5f);

        assertEquals("<b>bold</b> <i><u>it</u></i> <a href=\"http://a/?b=1&amp;c=2\">&lt;x&gt;</a>[em2]",
                knife.toHtml());
        assertEquals(knife.toHtml(), knife.getPostContent());
    }

    @Test
    public void paragraphFormatsWrapTheirLines() {
        knife.setText("one\ntwo\nthree");
        // one and its newline take offsets 0 to 3, so offset 5 is in two and 9 is in three; each
        // format covers only its own line.
        knife.setSelection(5);
        knife.bullet(true);
        knife.setSelection(9);
        knife.quote(true);

        assertEquals("one<br><ul><li>two</li></ul><blockquote>three</blockquote>", knife.toHtml());
        assertTrue(knife.contains(KnifeText.FORMAT_QUOTE));
        knife.setSelection(1);
        assertFalse(knife.contains(KnifeText.FORMAT_BULLET));
    }

    @Test
    public void removingAFormatKeepsItOutsideTheSelection() {
        knife.setText("abcdef");
        knife.setSelection(0, 6);
        knife.bold(true);
        knife.setSelection(2, 4);
        assertTrue(knife.contains(KnifeText.FORMAT_BOLD));

        // Unbolding 2 to 4 splits the span into ab and ef.
        knife.bold(false);

        assertFalse(knife.contains(KnifeText.FORMAT_BOLD));
        assertEquals("<b>ab</b>cd<b>ef</b>", knife.toHtml());
    }

    @Test
    public void undoAndRedoStepThroughTextChanges() {
        knife.setText("a");
        knife.getEditableText().append("b");

        assertTrue(knife.undo());
        assertEquals("a", knife.getText().toString());
        assertTrue(knife.redo());
        assertEquals("ab", knife.getText().toString());
        // Nothing is left to redo once ab is restored.
        assertFalse(knife.redo());
    }
}
