/*
 * Scans all networks known to ConnectivityManager and returns a code for the kind of the first
 * connected Wi-Fi or mobile network.
 */
package com.cylenex.spkitty.treasure.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    // 当前手机没联网则返回0, WiFi返回1, cmwap返回2, 其他移动网络返回3
    public static int getNetworkType(Context context) {
        // 0 is returned when the manager or its list is missing, or when no connected Wi-Fi or
        // mobile entry is found.
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo == null){
            return netType;
        }
        // The loop stops at the first connected Wi-Fi or mobile entry, so array order decides the
        // result when both are up. Connected entries of other types are skipped.
        for (int i = 0; i < networkInfo.length; i++) {
            if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                if (networkInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                    break;
                } else if (networkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                    String extraInfo = networkInfo[i].getExtraInfo();
                    // Extra info is compared case-insensitively with the two literals, so "CMWAP"
                    // gives 2. A null extra info matches neither and gives 3.
                    if (!"cmwap".equalsIgnoreCase(extraInfo) && !"cmwap:gsm".equalsIgnoreCase(extraInfo)) {
                        netType = 3;
                    } else {
                        netType = 2;
                    }
                    break;
                }
            }
        }
        return netType;
    }
}
