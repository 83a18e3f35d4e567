// Replacement for RichText 3.x's RichTextConfig (library not served): how one HTML text is rendered.
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

public final class RichTextConfig {
    final String source;
    final boolean autoFix;
    final boolean noImage;
    final boolean resetSize;
    final ImageFixCallback imageFixCallback;
    final OnUrlClickListener onUrlClickListener;
    final OnImageClickListener onImageClickListener;
    final CacheType cacheType;
    final Object tag;

    private RichTextConfig(RichTextConfigBuild build) {
        source = build.source;
        autoFix = build.autoFix;
        noImage = build.noImage;
        resetSize = build.resetSize;
        imageFixCallback = build.imageFixCallback;
        onUrlClickListener = build.onUrlClickListener;
        onImageClickListener = build.onImageClickListener;
        cacheType = build.cacheType;
        tag = build.tag;
    }

    public static final class RichTextConfigBuild {
        final String source;
        boolean autoFix = true;
        boolean noImage;
        boolean resetSize;
        ImageFixCallback imageFixCallback;
        OnUrlClickListener onUrlClickListener;
        OnImageClickListener onImageClickListener;
        CacheType cacheType = CacheType.all;
        Object tag;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        /** Pictures wider than the text view are scaled down to its width (default true). */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        /** Pictures are left out of the text. */
        public RichTextConfigBuild noImage(boolean noImage) {
            this.noImage = noImage;
            return this;
        }

        /** A loaded picture takes its own size even when the fix callback set one on its holder. */
        public RichTextConfigBuild resetSize(boolean resetSize) {
            this.resetSize = resetSize;
            return this;
        }

        public RichTextConfigBuild fix(ImageFixCallback callback) {
            this.imageFixCallback = callback;
            return this;
        }

        public RichTextConfigBuild urlClick(OnUrlClickListener listener) {
            this.onUrlClickListener = listener;
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            this.onImageClickListener = listener;
            return this;
        }

        public RichTextConfigBuild cache(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        /** Ties the rendering to a host: RichText.clear(host) stops its picture loads. */
        public RichTextConfigBuild bind(Object tag) {
            this.tag = tag;
            return this;
        }

        public RichText into(TextView textView) {
            RichText richText = new RichText(new RichTextConfig(this), textView);
            richText.generateAndSet();
            return richText;
        }
    }

    static RichTextConfigBuild of(String source) {
        return new RichTextConfigBuild(source);
    }
}
