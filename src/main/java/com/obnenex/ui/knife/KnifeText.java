/*
 * Extends EditText with post formatting kept as spans in the editable text. Character styles are
 * set on, or split off, the selection by style, while bullet and quote go onto whole lines found
 * by selectedLines; contains reports whether a style is on. Links go in through link, and pictures
 * and emojis through insertSpanned as ImageSpans whose source is the url or code. A text watcher
 * snapshots the text before each change into history, and undo and redo move snapshots between
 * history and future. toHtml turns lines, runs and spans into the HTML that getPostContent
 * returns.
 */
package com.obnenex.ui.knife;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obnenex.ui.emoji.Emoji;
import com.obnenex.ui.emoji.EmojiLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Rich text editor for posts: bold, italic, underline, strikethrough on the selection, bullet and
 * quote on the selected lines, links, pictures, emojis, undo/redo of text changes, and HTML
 * output of all of it.
 */
public class KnifeText extends EditText {
    /**
     * contains takes these numbers, and lineToHtml loops from FORMAT_BOLD to FORMAT_STRIKETHROUGH,
     * so the four character styles must stay 1 to 4 in this order.
     */
    public static final int FORMAT_BOLD = 1;
    public static final int FORMAT_ITALIC = 2;
    public static final int FORMAT_UNDERLINE = 3;
    public static final int FORMAT_STRIKETHROUGH = 4;
    public static final int FORMAT_BULLET = 5;
    public static final int FORMAT_QUOTE = 6;

    /**
     * Upper bound on undo snapshots; the oldest is dropped when a new one would exceed it.
     */
    private static final int HISTORY_SIZE = 100;

    private final LinkedList<Editable> history = new LinkedList<>();
    /**
     * Snapshots taken by undo, newest last, for redo; any fresh edit empties it.
     */
    private final LinkedList<Editable> future = new LinkedList<>();
    /**
     * True only while restore calls setText, so that change is not recorded as an edit.
     */
    private boolean restoring;

    public KnifeText(Context context) {
        this(context, null);
    }

    public KnifeText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public KnifeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Copies the text, spans included, before every change, so one undo step reverts
                // one text change, for example one typed character. A new edit clears future,
                // since redoing onto a different edit would discard it.
                if (!restoring) {
                    history.addLast(new SpannableStringBuilder(s));
                    if (history.size() > HISTORY_SIZE) {
                        history.removeFirst();
                    }
                    future.clear();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // ---- character styles ----

    public void bold(boolean valid) {
        style(FORMAT_BOLD, valid);
    }

    public void italic(boolean valid) {
        style(FORMAT_ITALIC, valid);
    }

    public void underline(boolean valid) {
        style(FORMAT_UNDERLINE, valid);
    }

    public void strikethrough(boolean valid) {
        style(FORMAT_STRIKETHROUGH, valid);
    }

    /**
     * Any format other than 1 to 5, FORMAT_QUOTE included, yields a QuoteSpan.
     */
    private Object newSpan(int format) {
        switch (format) {
            case FORMAT_BOLD:
                return new StyleSpan(Typeface.BOLD);
            case FORMAT_ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case FORMAT_UNDERLINE:
                return new UnderlineSpan();
            case FORMAT_STRIKETHROUGH:
                return new StrikethroughSpan();
            case FORMAT_BULLET:
                return new BulletSpan();
            default:
                return new QuoteSpan();
        }
    }

    /**
     * A link's span never counts as underline, and an unknown format matches nothing.
     */
    private static boolean isFormat(Object span, int format) {
        switch (format) {
            case FORMAT_BOLD:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case FORMAT_ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case FORMAT_UNDERLINE:
                return span instanceof UnderlineSpan && !(span instanceof URLSpan);
            case FORMAT_STRIKETHROUGH:
                return span instanceof StrikethroughSpan;
            case FORMAT_BULLET:
                return span instanceof BulletSpan;
            case FORMAT_QUOTE:
                return span instanceof QuoteSpan;
            default:
                return false;
        }
    }

    /**
     * The spans found may reach past [start, end), so callers that need exact coverage check the
     * span bounds themselves.
     */
    private List<Object> spansOf(int format, int start, int end) {
        List<Object> result = new ArrayList<>();
        for (Object span : getEditableText().getSpans(start, end, Object.class)) {
            if (isFormat(span, format)) {
                result.add(span);
            }
        }
        return result;
    }

    /** Adds the style to the selection, or takes it off the selection only (the rest keeps it). */
    private void style(int format, boolean valid) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start >= end) {
            return;
        }
        Editable text = getEditableText();
        if (valid) {
            // EXCLUSIVE_INCLUSIVE: text typed right after the styled range takes the style, text
            // typed before it does not.
            text.setSpan(newSpan(format), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return;
        }
        // Each matching span is split around the selection: bold on 0..10 with 3..6 unbolded
        // leaves bold on 0..3 and 6..10. The left piece is exclusive at its end so typing at 3
        // stays plain.
        for (Object span : spansOf(format, start, end)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(newSpan(format), spanStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(newSpan(format), end, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    // ---- paragraph styles ----

    public void bullet(boolean valid) {
        paragraph(FORMAT_BULLET, valid);
    }

    public void quote(boolean valid) {
        paragraph(FORMAT_QUOTE, valid);
    }

    /** Start and end of every line that the selection touches. */
    private List<int[]> selectedLines() {
        // Splits on newlines and keeps each line that overlaps or touches the selection: in ab,
        // newline, cd a cursor at 2 gives only [0,2], while selecting 2..3 gives [0,2] and [3,5].
        // Looping while lineStart <= length adds an empty last line after a trailing newline.
        String text = getEditableText().toString();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        List<int[]> lines = new ArrayList<>();
        int lineStart = 0;
        while (lineStart <= text.length()) {
            int lineEnd = text.indexOf('\n', lineStart);
            if (lineEnd < 0) {
                lineEnd = text.length();
            }
            if (lineEnd >= start && lineStart <= end) {
                lines.add(new int[]{lineStart, lineEnd});
            }
            lineStart = lineEnd + 1;
        }
        return lines;
    }

    private void paragraph(int format, boolean valid) {
        Editable text = getEditableText();
        for (int[] line : selectedLines()) {
            // Existing spans of the format are removed first, so turning it on twice does not
            // stack spans and turning it off clears them.
            for (Object span : spansOf(format, line[0], line[1])) {
                text.removeSpan(span);
            }
            // Empty lines get no span; EXCLUSIVE_EXCLUSIVE means text typed at either edge of the
            // line falls outside it.
            if (valid && line[0] < line[1]) {
                text.setSpan(newSpan(format), line[0], line[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Whether the format (1 bold, 2 italic, 3 underline, 4 strikethrough, 5 bullet, 6 quote) covers
     * the whole selection; with no selection, whether it covers the character before the cursor.
     */
    public boolean contains(int format) {
        Editable text = getEditableText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // Every selected line must carry the span; an empty line is skipped when more are
        // selected, so a selection running onto an empty last line still counts. With no
        // selection, selectedLines is empty and the answer is false.
        if (format == FORMAT_BULLET || format == FORMAT_QUOTE) {
            List<int[]> lines = selectedLines();
            for (int[] line : lines) {
                if (line[0] == line[1] && lines.size() > 1) {
                    continue;
                }
                if (spansOf(format, line[0], line[1]).isEmpty()) {
                    return false;
                }
            }
            return !lines.isEmpty();
        }
        if (start < 0) {
            return false;
        }
        // A bare cursor checks the character before it: cursor 5 checks [4,5), and a cursor at 0
        // has none.
        if (start == end) {
            if (start == 0) {
                return false;
            }
            start = start - 1;
        }
        // Each character is checked alone, so a range covered by two adjacent spans still counts
        // as covered.
        for (int i = start; i < end; i++) {
            boolean covered = false;
            for (Object span : spansOf(format, i, i + 1)) {
                if (text.getSpanStart(span) <= i && text.getSpanEnd(span) > i) {
                    covered = true;
                    break;
                }
            }
            if (!covered) {
                return false;
            }
        }
        return true;
    }

    // ---- links, pictures, emojis ----

    /** Makes text[start, end) a link to url; an empty url removes links there. */
    public void link(String url, int start, int end) {
        Editable text = getEditableText();
        // Every link overlapping the range is removed whole, including any part outside it.
        for (URLSpan span : text.getSpans(start, end, URLSpan.class)) {
            text.removeSpan(span);
        }
        if (!TextUtils.isEmpty(url) && start < end) {
            text.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Inserts the picture (shown at most as wide as the editor) for the uploaded url at start. */
    public void insertImage(Context context, String url, int start, Bitmap bitmap) {
        // A picture wider than the content area shrinks keeping its aspect: 1200x800 in a 600 px
        // area becomes 600x400. Before layout getWidth is 0 and the picture keeps its size.
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.setBounds(0, 0, width, height);
        // The object replacement character stands in for the picture; the span's source keeps the
        // url that toHtml writes into the img tag.
        insertSpanned(start, "\uFFFC", new ImageSpan(drawable, url));
    }

    /**
     * Inserts the emoji's code at start, shown as its picture sized scale times the text size. An
     * unknown code goes in as plain text.
     */
    public void insertEmoji(Context context, String content, int start, float scale) {
        Emoji emoji = EmojiLoader.findEmoji(content);
        if (emoji == null) {
            insertSpanned(start, content, null);
            return;
        }
        // Square size in pixels: a 40 px text size and scale 1.5 give 60.
        int size = (int) (getTextSize() * scale);
        Bitmap bitmap = EmojiLoader.decodeBitmap(context.getResources(), emoji.getImageResId(), size, size);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        // The span covers the whole code, such as the five characters of [em3], so toHtml can
        // write the code back.
        insertSpanned(start, content, new EmojiSpan(drawable, content));
    }

    private void insertSpanned(int start, String text, Object span) {
        Editable editable = getEditableText();
        // An out-of-range start, such as -1, appends at the end.
        if (start < 0 || start > editable.length()) {
            start = editable.length();
        }
        SpannableStringBuilder inserted = new SpannableStringBuilder(text);
        if (span != null) {
            inserted.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        editable.insert(start, inserted);
        setSelection(start + text.length());
    }

    /** An emoji picture over its code; the HTML keeps the code. */
    static class EmojiSpan extends ImageSpan {
        /**
         * A separate type only so toHtml can tell emojis from pictures: emojis are written as
         * their plain code, pictures as img tags.
         */
        EmojiSpan(Drawable drawable, String content) {
            super(drawable, content);
        }
    }

    // ---- undo / redo ----

    public boolean undo() {
        if (history.isEmpty()) {
            return false;
        }
        // The current state goes to future before the last snapshot is put back, so redo can
        // return to it.
        future.addLast(new SpannableStringBuilder(getEditableText()));
        restore(history.removeLast());
        return true;
    }

    public boolean redo() {
        if (future.isEmpty()) {
            return false;
        }
        history.addLast(new SpannableStringBuilder(getEditableText()));
        restore(future.removeLast());
        return true;
    }

    private void restore(Editable text) {
        // setText fires the text watcher; the flag keeps it from adding a snapshot or clearing
        // future.
        restoring = true;
        setText(text);
        setSelection(text.length());
        restoring = false;
    }

    // ---- HTML ----

    /** The post body: the editor's content as HTML. */
    public String getPostContent() {
        return toHtml();
    }

    /**
     * Lines are joined with &lt;br&gt;; a bullet line is &lt;ul&gt;&lt;li&gt;…&lt;/li&gt;&lt;/ul&gt;
     * and a quote line &lt;blockquote&gt;…&lt;/blockquote&gt;. Inside a line each run of text is
     * wrapped in the tags of its styles (&lt;a href&gt;, &lt;b&gt;, &lt;i&gt;, &lt;u&gt;,
     * &lt;del&gt;); pictures become &lt;img src&gt; and emojis their code.
     */
    public String toHtml() {
        // A br tag goes only after a plain line, since the list and blockquote already break the
        // line, and the last line gets none: a, newline, b with b bulleted gives a, br, then b
        // inside ul and li. Empty text gives an empty string.
        Spanned text = getEditableText();
        String plain = text.toString();
        StringBuilder out = new StringBuilder();
        int lineStart = 0;
        while (true) {
            int lineEnd = plain.indexOf('\n', lineStart);
            boolean last = lineEnd < 0;
            if (last) {
                lineEnd = plain.length();
            }
            boolean bullet = hasParagraph(text, BulletSpan.class, lineStart, lineEnd);
            boolean quote = hasParagraph(text, QuoteSpan.class, lineStart, lineEnd);
            if (quote) {
                out.append("<blockquote>");
            }
            if (bullet) {
                out.append("<ul><li>");
            }
            lineToHtml(out, text, lineStart, lineEnd);
            if (bullet) {
                out.append("</li></ul>");
            }
            if (quote) {
                out.append("</blockquote>");
            }
            if (last) {
                break;
            }
            if (!bullet && !quote) {
                out.append("<br>");
            }
            lineStart = lineEnd + 1;
        }
        return out.toString();
    }

    private static boolean hasParagraph(Spanned text, Class<?> type, int start, int end) {
        // A line counts only if it is not empty and one span covers it from start to end.
        if (start == end) {
            return false;
        }
        for (Object span : text.getSpans(start, end, type)) {
            if (text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                return true;
            }
        }
        return false;
    }

    /**
     * nextSpanTransition gives the next index where any span starts or ends, so the spans over [i,
     * next) are fixed and each run gets its own tags: bold on 0..4 and a link on 2..4 give ab in
     * b, then cd in b inside a.
     */
    private static void lineToHtml(StringBuilder out, Spanned text, int start, int end) {
        int i = start;
        while (i < end) {
            int next = text.nextSpanTransition(i, end, Object.class);
            ImageSpan image = null;
            // An image span covering i takes priority: its source is written once and the loop
            // jumps to its end, clipped to the line end; Math.max makes sure the loop advances.
            for (ImageSpan span : text.getSpans(i, next, ImageSpan.class)) {
                if (text.getSpanStart(span) <= i && text.getSpanEnd(span) > i) {
                    image = span;
                }
            }
            if (image != null) {
                int imageEnd = Math.min(text.getSpanEnd(image), end);
                if (image instanceof EmojiSpan) {
                    escape(out, image.getSource());
                } else {
                    out.append("<img src=\"");
                    escape(out, image.getSource());
                    out.append("\" />");
                }
                i = Math.max(imageEnd, i + 1);
                continue;
            }
            List<String> closing = new ArrayList<>();
            // Only the first link over the run is written.
            URLSpan[] links = text.getSpans(i, next, URLSpan.class);
            if (links.length > 0) {
                out.append("<a href=\"");
                escape(out, links[0].getURL());
                out.append("\">");
                closing.add(0, "</a>");
            }
            // Tags open in the order b, i, u, del, and each closing tag goes to the front of
            // closing, so they close in reverse and nest, with a link closing last.
            for (int format = FORMAT_BOLD; format <= FORMAT_STRIKETHROUGH; format++) {
                boolean on = false;
                for (Object span : text.getSpans(i, next, Object.class)) {
                    // A span must cover the whole run, which leaves out spans that only touch it
                    // at i or next.
                    if (isFormat(span, format) && text.getSpanStart(span) <= i && text.getSpanEnd(span) >= next) {
                        on = true;
                    }
                }
                if (on) {
                    String tag = format == FORMAT_BOLD ? "b" : format == FORMAT_ITALIC ? "i"
                            : format == FORMAT_UNDERLINE ? "u" : "del";
                    out.append('<').append(tag).append('>');
                    closing.add(0, "</" + tag + ">");
                }
            }
            escape(out, text.subSequence(i, next).toString());
            for (String tag : closing) {
                out.append(tag);
            }
            i = next;
        }
    }

    /**
     * Escapes the HTML special characters; a space followed by another space becomes an nbsp
     * entity, so three spaces between a and b become two nbsp entities and one plain space.
     */
    private static void escape(StringBuilder out, String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case ' ':
                    if (i + 1 < text.length() && text.charAt(i + 1) == ' ') {
                        out.append("&nbsp;");
                    } else {
                        out.append(c);
                    }
                    break;
                default:
                    out.append(c);
            }
        }
    }
}
