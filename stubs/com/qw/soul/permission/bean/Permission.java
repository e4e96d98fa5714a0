/**
 * Stand-in for SoulPermission's Permission bean (com.qw:soulpermission is not served by any
 * registry here): one permission name with its grant result.
 */
package com.qw.soul.permission.bean;

import android.content.pm.PackageManager;

public class Permission {

    public String permissionName;

    public int grantResult;

    public Permission(String permissionName, int grantResult) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String toString() {
        return permissionName + (isGranted() ? " granted" : " denied");
    }
}
