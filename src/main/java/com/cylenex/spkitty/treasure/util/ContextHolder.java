/*
 * Holds one static Context for helpers that have none of their own. getContext returns null until
 * setContext runs, and any later call replaces the value for every reader.
 */
package com.cylenex.spkitty.treasure.util;

import android.content.Context;

/**
 * 全局Context
 * Set once by the Application in onCreate; helpers that have no Context of their own (toasts,
 * PrefsStore, the network check) read it from here.
 */
public class ContextHolder {
    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
