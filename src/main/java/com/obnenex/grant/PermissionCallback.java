package com.obnenex.grant;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.obnenex.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a runtime-permission request: exactly one of onGranted (all granted), onDenied
 * (the refused ones) or onRequestFinished (the request ended without an answer) is called.
 */
public abstract class PermissionCallback {
    protected final Activity activity;

    public PermissionCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void onGranted(String... permissions);

    public abstract void onDenied(String... permissions);

    /** The request was interrupted and the system gave no answer. */
    protected void onRequestFinished() {
        LogUtils.log("permission request of " + activity.getClass().getSimpleName() + " ended without an answer");
    }

    /** Takes the system's answer to the request (empty arrays when it was interrupted). */
    public void onResult(String[] permissions, int[] grantResults) {
        if (permissions.length == 0 || grantResults.length == 0) {
            onRequestFinished();
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            onGranted(permissions);
        } else {
            onDenied(denied.toArray(new String[0]));
        }
    }
}
