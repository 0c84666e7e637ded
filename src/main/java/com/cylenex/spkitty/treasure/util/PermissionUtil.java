/*
 * Wraps the runtime permission check for the one known request code. requestPermission either
 * calls back at once or asks the system. The activity must then pass its
 * onRequestPermissionsResult arguments to handlePermissionResult with the same callback, because
 * that is the only way a later grant reaches the callback.
 */
package com.cylenex.spkitty.treasure.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限
 * Each request code stands for one permission. When the permission is already held the callback
 * runs at once; otherwise the system dialog is shown and the result comes back through
 * handlePermissionResult.
 */
public class PermissionUtil {

    // 请求码 3：拨打电话
    public static final int CALL_PHONE = 3;

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);
    }

    private static String getPermission(int requestCode) {
        switch (requestCode) {
            case CALL_PHONE:
                return Manifest.permission.CALL_PHONE;
            default:
                return null;
        }
    }

    /**
     * Unknown request codes are ignored.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {
        String permission = getPermission(requestCode);
        // getPermission maps the code to a permission name; null means the code has no entry in
        // its switch.
        if (permission == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * Calls back only when every requested permission was granted. A refusal does nothing.
     */
    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // no grant.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        callback.onPermissionGranted(requestCode);
    }
}
