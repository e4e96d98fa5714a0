/**
 * Stand-in for SoulPermission's CheckRequestPermissionsListener (com.qw:soulpermission is not
 * served by any registry here; the misspelt package is the library's own). Called on the main
 * thread once per request.
 */
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {

    /** Every permission of the request is granted. */
    void onAllPermissionOk(Permission[] allPermissions);

    /** At least one permission was refused; only the refused ones are passed. */
    void onPermissionDenied(Permission[] refusedPermissions);
}
