// Replacement for the RichText 3.x library (not served): renders HTML into a TextView with Html.fromHtml, loads
// its pictures with Glide through the app's fix callback, and routes link and picture taps to the app.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichText {
    private static File cacheDir;
    /** Renderings by the host they were bound to, so the host can stop their picture loads. */
    private static final Map<Object, List<RichText>> bound = new HashMap<>();

    private final RichTextConfig config;
    private final TextView textView;
    private final List<CustomTarget<Bitmap>> targets = new ArrayList<>();
    private boolean cleared;

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textView = textView;
    }

    /** Creates the folder under the app's cache where rich text keeps its images. */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        if (dir.exists() || dir.mkdirs()) {
            // The folder is only recorded here and nothing in this stub reads it, since pictures
            // are fetched and cached through Glide, unlike the library, which keeps its picture
            // cache in this folder.
            cacheDir = dir;
        }
    }

    public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
        return RichTextConfig.of(source);
    }

    /** Stops the picture loads of every rendering bound to this host. */
    public static void clear(Object tag) {
        List<RichText> list;
        synchronized (bound) {
            list = bound.remove(tag);
        }
        if (list != null) {
            for (RichText richText : list) {
                richText.cancel();
            }
        }
    }

    /** Stops every pending picture load. */
    public static void recycle() {
        List<Object> tags;
        synchronized (bound) {
            tags = new ArrayList<>(bound.keySet());
        }
        for (Object tag : tags) {
            clear(tag);
        }
    }

    void generateAndSet() {
        if (config.tag != null) {
            synchronized (bound) {
                List<RichText> list = bound.get(config.tag);
                if (list == null) {
                    list = new ArrayList<>();
                    bound.put(config.tag, list);
                }
                list.add(this);
            }
        }
        final List<String> imageUrls = new ArrayList<>();
        String source = config.source == null ? "" : config.source;
        Spanned spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, src -> {
            int position = imageUrls.size();
            imageUrls.add(src);
            return config.noImage ? null : loadImage(new ImageHolder(src, position));
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        boolean clickable = false;
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (config.onUrlClickListener == null || !config.onUrlClickListener.urlClicked(span.getURL())) {
                        span.onClick(widget);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickable = true;
        }
        if (config.noImage) {
            // Html leaves a replacement character where each left-out picture was.
            for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                int start = text.getSpanStart(span);
                text.removeSpan(span);
                text.delete(start, start + 1);
            }
        } else if (config.onImageClickListener != null) {
            ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
            for (ImageSpan span : images) {
                final int position = imageUrls.indexOf(span.getSource());
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        config.onImageClickListener.imageClicked(imageUrls, position);
                    }
                }, text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                clickable = true;
            }
        }
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }

    private Drawable loadImage(final ImageHolder holder) {
        final ImageDrawable drawable = new ImageDrawable();
        if (config.imageFixCallback != null) {
            config.imageFixCallback.onInit(holder);
            config.imageFixCallback.onLoading(holder);
        }
        drawable.setBounds(0, 0, Math.max(holder.getWidth(), 0), Math.max(holder.getHeight(), 0));
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (cleared) {
                    return;
                }
                ImageHolder.SizeHolder size = new ImageHolder.SizeHolder(bitmap.getWidth(), bitmap.getHeight());
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (config.imageFixCallback != null) {
                    config.imageFixCallback.onSizeReady(holder, bitmap.getWidth(), bitmap.getHeight(), size);
                    width = size.getWidth();
                    height = size.getHeight();
                    config.imageFixCallback.onImageReady(holder, width, height);
                    if (!config.resetSize && holder.getWidth() > 0 && holder.getHeight() > 0) {
                        width = holder.getWidth();
                        height = holder.getHeight();
                    }
                }
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (config.autoFix && max > 0 && width > max) {
                    height = height * max / width;
                    width = max;
                }
                drawable.image = new BitmapDrawable(textView.getResources(), bitmap);
                drawable.image.setBounds(0, 0, width, height);
                drawable.setBounds(0, 0, width, height);
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (!cleared && config.imageFixCallback != null) {
                    config.imageFixCallback.onFailure(holder, new Exception("cannot load " + holder.getSource()));
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        targets.add(target);
        Glide.with(textView.getContext().getApplicationContext()).asBitmap().load(holder.getSource()).into(target);
        return drawable;
    }

    private void cancel() {
        cleared = true;
        Context context = textView.getContext().getApplicationContext();
        for (CustomTarget<Bitmap> target : targets) {
            Glide.with(context).clear(target);
        }
        targets.clear();
    }

    /** Stands in a picture's place in the text: empty until the picture is loaded. */
    private static class ImageDrawable extends Drawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
