// Replacement for RichText 3.x's ImageFixCallback (library not served): lets the app size each picture as it loads.
package com.zzhoujay.richtext.callback;

import com.zzhoujay.richtext.ImageHolder;

public interface ImageFixCallback {
    /** The picture was found in the text. */
    void onInit(ImageHolder holder);

    /** The picture starts loading; the holder's size is the placeholder's. */
    void onLoading(ImageHolder holder);

    /** The picture's real size is known; sizeHolder is the size it will be drawn at. */
    void onSizeReady(ImageHolder holder, int imageWidth, int imageHeight, ImageHolder.SizeHolder sizeHolder);

    /** The picture is loaded; the holder's size, when set, is the size it is shown at. */
    void onImageReady(ImageHolder holder, int width, int height);

    void onFailure(ImageHolder holder, Exception e);
}
