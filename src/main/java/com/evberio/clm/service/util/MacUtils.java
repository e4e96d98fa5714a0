/*
 * Reads the hardware address of the interface named wlan0 by walking the NetworkInterface list. It
 * returns colon-separated lowercase hex, or an empty string when there is no such interface or
 * address or when enumeration fails.
 */
package com.evberio.clm.service.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 网卡 MAC 地址
 */
public class MacUtils {

    private MacUtils() {
    }

    /**
     * wlan0 的 MAC 地址（如 "a0:b1:c2:d3:e4:f5"），取不到时返回空串
     */
    public static String getMac(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // The name match ignores case, and the search stops at the first wlan0 found.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // For a Byte argument %02x prints the unsigned value, so -1 becomes "ff" with
                    // no sign.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
