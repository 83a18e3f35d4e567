/*
 * Each call to with builds a new PermissionRequest for that activity; nothing is shared between
 * calls.
 */
package com.obnenex.grant.request;

import android.app.Activity;

/** Entry to runtime-permission requests. */
public class PermissionManager {

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }
}
