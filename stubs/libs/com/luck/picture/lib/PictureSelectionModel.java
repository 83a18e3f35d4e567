// Replacement for PictureSelector v2's PictureSelectionModel (library not served): the picker's settings; forResult
// opens the system picker.
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Chained setters store the picker options. forResult opens the system content picker and records
 * this model in PictureSelector.lastModel, so the result handler can read back the context and
 * crop settings.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    Context context;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean enableCrop;
    boolean freeStyleCrop;
    int aspectX;
    int aspectY;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel selectionMode(int mode) {
        this.selectionMode = mode;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        this.enableCrop = enable;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        this.freeStyleCrop = enabled;
        return this;
    }

    // Options of the library's own picker and cropper screens; the system picker has no such controls.
    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    /** Opens the system picker; its answer comes back to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        // With no activity, for example a fragment that was detached when create ran, nothing
        // opens and no result ever arrives.
        if (selector.activity == null) {
            return;
        }
        context = selector.activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(PictureMimeType.mimeType(mimeType));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
        PictureSelector.lastModel = this;
        Log.i("PictureSelector", "pick " + intent.getType() + " for request " + requestCode);
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
