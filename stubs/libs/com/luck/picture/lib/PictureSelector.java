// Replacement for PictureSelector v2 (library not served): picking goes through the system's picker
// (ACTION_GET_CONTENT); the result is turned into LocalMedia, cropped to the asked aspect ratio when cropping
// was asked for.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The settings of the last opened picker, read back when its result comes in. */
    static PictureSelectionModel lastModel;

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The picked files of a picker result; an empty list when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        PictureSelectionModel model = lastModel;
        for (Uri uri : uris) {
            String path = model == null ? uri.getPath() : localPath(model.context, uri);
            if (path == null) {
                continue;
            }
            LocalMedia media = new LocalMedia(path);
            if (model != null && model.enableCrop) {
                String cutPath = crop(model, path);
                if (cutPath != null) {
                    media.setCutPath(cutPath);
                    media.setCut(true);
                }
            }
            result.add(media);
        }
        return result;
    }

    /** A file path for the picked uri: file uris as they are, content uris copied into the picker's cache. */
    private static String localPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        File copy = new File(PictureFileUtils.getCacheDir(context), "pick_" + System.currentTimeMillis() + "_"
                + Math.abs(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Cuts the largest centred frame of the asked aspect ratio out of the picture and saves it as a JPEG. */
    private static String crop(PictureSelectionModel model, String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = h;
        if (!model.freeStyleCrop && model.aspectX > 0 && model.aspectY > 0) {
            if ((long) w * model.aspectY > (long) h * model.aspectX) {
                cropW = (int) ((long) h * model.aspectX / model.aspectY);
            } else {
                cropH = (int) ((long) w * model.aspectY / model.aspectX);
            }
        }
        Bitmap cut = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
        File out = new File(PictureFileUtils.getCacheDir(model.context), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
