/**
 * Stand-in for SoulPermission's Permissions (com.qw:soulpermission is not served by any registry
 * here): the set of permission names one request asks for.
 */
package com.qw.soul.permission.bean;

import android.content.pm.PackageManager;

public class Permissions {

    private final String[] names;

    private Permissions(String[] names) {
        this.names = names;
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions == null ? new String[0] : permissions.clone());
    }

    public String[] getPermissionsString() {
        return names.clone();
    }

    /** The permissions, each marked denied until it has been checked. */
    public Permission[] getPermissions() {
        Permission[] result = new Permission[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new Permission(names[i], PackageManager.PERMISSION_DENIED);
        }
        return result;
    }
}
