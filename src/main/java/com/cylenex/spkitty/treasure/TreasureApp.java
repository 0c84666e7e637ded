/*
 * Stores the Application as the shared Context in onCreate, before any activity is created, so the
 * helpers that read ContextHolder find it already set.
 */
package com.cylenex.spkitty.treasure;

import android.app.Application;

import com.cylenex.spkitty.treasure.util.ContextHolder;

/**
 * 应用入口：保存全局Context
 */
public class TreasureApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(this);
    }
}
