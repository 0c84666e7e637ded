/*
 * Stand-in for the network library's LogUtil, which no registry serves: logs a message through
 * android.util.Log. Written from the app's callers only.
 */
package com.net.retrofit.rx.client.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "RetrofitClient";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
