package com.obnenex.ui.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.obnenex.R;

import java.util.ArrayList;

/**
 * The emoji table (code "[emN]" and its picture) and the decoding of emoji pictures.
 */
public class EmojiLoader {
    private static final int[] IMAGES = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8};

    public static ArrayList<Emoji> getEmojis() {
        ArrayList<Emoji> emojis = new ArrayList<>();
        for (int i = 0; i < IMAGES.length; i++) {
            emojis.add(new Emoji("[em" + (i + 1) + "]", IMAGES[i]));
        }
        return emojis;
    }

    /** The emoji with the given code, or null. */
    public static Emoji findEmoji(String content) {
        for (Emoji emoji : getEmojis()) {
            if (emoji.getContent().equals(content)) {
                return emoji;
            }
        }
        return null;
    }

    /**
     * Decodes the picture scaled to width x height, reading it at the largest power-of-two sample
     * size that still gives at least that size.
     */
    public static Bitmap decodeBitmap(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
