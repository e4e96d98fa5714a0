/*
 * Reports whether a context still lacks any of a set of runtime permissions, checking each one
 * with ContextCompat and stopping at the first denial.
 */
package com.evberio.util.privacy;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测工具类
 */
public class PermissionUtil {

    private static boolean lacksPermission(Context mContexts ,String mPermission){
        return ContextCompat.checkSelfPermission(mContexts, mPermission ) ==  PackageManager.PERMISSION_DENIED ;
    }

    /**
     * Returns true as soon as one permission is denied; an empty array yields false.
     */
    public static boolean lacksPermissions(Context mContexts ,String[] mPermissions){
        boolean flag = false;
        for (String mPermission:mPermissions){
            if (lacksPermission(mContexts,mPermission)){
                flag = true;
                break;
            }
        }
        return  flag;
    }

    public static String[] readPhoneStatePermission =  new String[]{Manifest.permission.READ_PHONE_STATE};



}
