/*
 * Checks runtime permissions against the application context and reports whether any of the
 * requested ones is denied.
 */
package com.zalrerio.cynodex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限处理帮助类
 *
 */
public class PermissionHelper {
    private final Context mContext;

    public PermissionHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    //判断是否缺少权限
    public boolean lacksPermissions(String... permissions) {
        // Returns at the first denied permission: for (CAMERA, RECORD_AUDIO) with camera denied,
        // it returns true without checking audio. An empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
